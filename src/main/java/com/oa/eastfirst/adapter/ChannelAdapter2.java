/*
 * Builds one grid or list cell for each subscribed channel on the channel-edit screen and forwards
 * taps on a cell's delete icon to an OnDeleteListener. setMode switches between browsing (0) and
 * editing (1); in editing mode, rows from index 2 onward show a delete icon. Rows 0 and 1 are
 * drawn as fixed text cells. Several flags hide particular rows during a redraw, and removeTitle
 * or removeSelected change the subscription through ChannelManager and then call
 * notifyDataSetChanged.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

/**
 * 编辑频道页适配器
 */
public class ChannelAdapter2 extends BaseAdapter {

	/**
	 * pendingPosition, keepVisible and pendingHide together hide one row for one redraw only:
	 * getView clears pendingHide after hiding it.
	 */
	private int pendingPosition;
	private boolean keepVisible = false;
	private boolean pendingHide= false;
	/**
	 * When false, the last row is laid out as GONE.
	 */
	boolean showLastItem = true;
	/**
	 * Index of the row hidden as GONE and later unsubscribed by removeSelected; -1 means no row.
	 */
	public int selectedPosition = -1;

	private List<TitleInfo> titles;
	private Context context;

	public interface OnDeleteListener {
		void onDelete(int pos,View button,ViewGroup parent);
	}
	OnDeleteListener deleteListener;

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	ChannelManager channelManager;
	public ChannelAdapter2(Context paramContext,
			List<TitleInfo> paramList) {
		context = paramContext;
		titles = paramList;
		channelManager = ChannelManager.getInstance(paramContext);
	}

	/**
	 * 1 shows delete icons on rows 2 and up, and 0 hides them. Any other value leaves the icon as
	 * the layout inflates it.
	 */
	private int mode;
	
	public void setMode(int paramInt) {
		mode = paramInt;
	}

	@Override
	public int getCount() {
		if (titles == null) {
			return 0;
		}
		return titles.size();
	}

	public TitleInfo getTitleInfo(int paramInt) {
		// Returns null for a null or empty list; any other out-of-range index throws from
		// List.get.
		if (titles == null || titles.size() == 0) {
			return null;
		}
		return titles.get(paramInt);
	}

	@Override
	public Object getItem(int paramInt) {
		return getTitleInfo(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	private TextView titleView;
	private TextView firstItemView;
	private View itemLayout;
	private ImageView deleteView;
	private View dotView;

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Each call inflates a new row and never reuses convertView, so the view fields below
		// always point at the last row drawn.
		final View itemView = LayoutInflater.from(context)
				.inflate(R.layout.subscribe_category_item, null);

		titleView = (TextView) itemView
				.findViewById(R.id.text_item);

		itemLayout = itemView.findViewById(R.id.rl_text_item);
		deleteView = (ImageView) itemView.findViewById(R.id.iv_channel_del);
		firstItemView = (TextView) itemView
				.findViewById(R.id.text_first_item);
		dotView = itemView.findViewById(R.id.iv_dot);
		final TitleInfo titleInfo = getTitleInfo(position);
		if(titleInfo.isShowbadge()){
			dotView.setVisibility(View.VISIBLE);
		}else{
			dotView.setVisibility(View.GONE);
		}

		
		final String title = titleInfo.getName();
		titleView.setText(shortenTitle(title));

		// The listener gets getView's convertView argument, not the freshly inflated itemView.
		deleteView.setOnClickListener(new ItemDeleteClickListener(this, position, convertView, parent));

		if (BaseApplication.isNightMode) {
			titleView.setTextColor(AppContext.getColorStateList(R.color.channel_text_color_selector_night));
			firstItemView.setTextColor(AppContext.getColorStateList(R.color.channel_text_color_selector_night));
			itemLayout.setBackgroundDrawable(AppContext.getDrawable(R.drawable.bg_btn_channel_sharp_night));
			deleteView.setImageResource(R.drawable.btn_channel_del_night);
			dotView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.sharp_red_oval_night));
		} else {
			titleView.setTextColor(AppContext.getColorStateList(R.color.channel_text_color_selector));
			firstItemView.setTextColor(AppContext.getColorStateList(R.color.channel_text_color_selector));
			itemLayout.setBackgroundDrawable(AppContext.getDrawable(R.drawable.bg_btn_channel_sharp));
			deleteView.setImageResource(R.drawable.btn_channel_del);
			dotView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.sharp_red_oval));
		}

		if(1 == mode && position != 0 && position != 1) {
			deleteView.setVisibility(View.VISIBLE);
		}else if(mode == 0) {
			deleteView.setVisibility(View.GONE);
		}

		// Rows 0 and 1 hide the normal cell and show firstItemView instead, selected when
		// PageHolder.page matches.
		if(position == 0 || position == 1) {
			titleView.setVisibility(View.INVISIBLE);
			itemLayout.setVisibility(View.INVISIBLE);
			firstItemView.setText(titleInfo.getName());
			firstItemView.setVisibility(View.VISIBLE);

			if(PageHolder.page == position) {
				firstItemView.setSelected(true);
			}else {
				firstItemView.setSelected(false);
			}
		}else {
			firstItemView.setVisibility(View.INVISIBLE);
		}

		// The current page is highlighted only outside editing mode.
		if(position == PageHolder.page && mode!=1) {
			titleView.setSelected(true);
			titleView.setEnabled(true);
			itemLayout.setSelected(true);
		}

		if(pendingHide && position == pendingPosition && !keepVisible) {
			itemView.setVisibility(View.INVISIBLE);
			titleView.setText("");
			titleView.setSelected(true);
			titleView.setEnabled(true);
			itemLayout.setSelected(true);
			pendingHide = false;
		}
		// titles must be non-null here, because a null list gives getCount 0 and getView is not
		// reached.
		if(!showLastItem && position == titles.size() -1) {
			itemView.setVisibility(View.GONE);
		}
		if(selectedPosition == position) {
			itemView.setVisibility(View.GONE);
		}
		return itemView;
	}

	/**
	 * Keeps at most 4 characters; for example "abcdef" becomes "abcd...", while "abcd" stays as it
	 * is.
	 */
	private String shortenTitle(String paramString) {
		if (paramString.length() > 4) {
			return paramString.substring(0, 4) + "...";
		}
		return paramString;
	}

	/**
	 * The adapter does not edit titles itself; the redraw shows whatever the shared list holds
	 * after ChannelManager runs.
	 */
	public void removeTitle(TitleInfo info) {
		channelManager.subscribeChannel(info, -1);
		notifyDataSetChanged();
	}
	
	public List<TitleInfo> getTitles(){
		return titles;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Requires a valid selectedPosition; with -1, titles.get throws. The index is reset before the
	 * redraw so the hidden row reappears.
	 */
	public void removeSelected() {
		TitleInfo info = titles.get(selectedPosition);
		channelManager.unsubscribeChannel(info);
		selectedPosition = -1;
		notifyDataSetChanged();
	}
}
