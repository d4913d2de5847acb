/*
 * Supplies one freshly inflated channel tile per TitleInfo, coloured for day or night from
 * BaseApplication.isNightMode. A tile's name is blanked and its text view hidden when its position
 * equals selectedPosition, or when showLastItem is false and it is the final item. The tile view
 * is still returned in both cases. setSelectedPosition and clearSelection change selectedPosition
 * and call notifyDataSetChanged so every visible tile is rebuilt.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

public class ChannelTitleAdapter extends BaseAdapter{

	private TextView mNameTextView;
	private Context mContext;
	/**
	 * When false, the name at the last position is hidden; true by default, so every name shows.
	 */
	boolean showLastItem =true;
	/**
	 * -1 hides no tile for selection, because no position is negative.
	 */
	public int selectedPosition=-1;
	private  View mRlNewsItem;
	public List<TitleInfo> mtitles;
	ChannelManager mChannelManager;

	@Override
	public Object getItem(int position) {
		return getTitleInfo(position);
	}

	public ChannelTitleAdapter(Context context, List<TitleInfo> titles) {
		mContext = context;
		mtitles = titles;
		mChannelManager = ChannelManager.getInstance(mContext);
	}

	// 获取头布局总个数
	@Override
	public int getCount() {
		return mtitles == null ? 0 : mtitles.size();
	}

	// 获取头布局展示内容
	public TitleInfo getTitleInfo(int position) {
		// Null on a null or empty list; otherwise position must lie in 0..size-1 for get to
		// succeed.
		return (mtitles == null || mtitles.size() == 0) ? null : mtitles
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 获取布局在对应的位置
	@SuppressLint({ "ResourceAsColor", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated on each call, so mNameTextView and mRlNewsItem only refer to the tile
		// built most recently.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.subscribe_category_item, null);

		mNameTextView = (TextView) view.findViewById(R.id.text_item);
		mRlNewsItem = view.findViewById(R.id.rl_text_item);
		TitleInfo title = getTitleInfo(position);
		mNameTextView.setTextColor(AppContext.getColor(R.color.channel_text_color_normal));
		mNameTextView.setText(title.getName());

		if (BaseApplication.isNightMode) {
			mNameTextView.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
			mRlNewsItem.setBackgroundDrawable( AppContext.getDrawable(R.drawable.bg_btn_channel_sharp_night));
		} else {
			mNameTextView.setTextColor(AppContext.getColor(R.color.channel_text_color_normal));
			mRlNewsItem.setBackgroundDrawable(AppContext.getDrawable(R.drawable.bg_btn_channel_sharp));
		}
		// With 5 titles and showLastItem false, position 4 is hidden.
		if(!showLastItem&&position==mtitles.size()-1){
			mNameTextView.setText("");
			mNameTextView.setVisibility(View.GONE);
		}
		if (selectedPosition == position) {
			mNameTextView.setText("");
			mNameTextView.setVisibility(View.GONE);
		}
		return view;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}  
	
	public void clearSelection(){
		selectedPosition=-1;
		notifyDataSetChanged();
	}
}
