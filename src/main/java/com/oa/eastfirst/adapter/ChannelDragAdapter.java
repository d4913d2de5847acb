/*
 * Backs the draggable channel grid: it builds each channel cell, shows delete icons in edit mode,
 * and reorders or removes channels through ChannelManager2. moveItem reorders titles in place,
 * persists the order, and marks the destination cell to be drawn invisible on the next redraw.
 * setHidePosition followed by removeHiddenItem hides a cell and then removes that channel. The
 * first one or two positions are fixed channels drawn in a separate text view without a delete
 * icon; debug mode reduces them to one.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

/**
 * 分类adapter
 */
public class ChannelDragAdapter extends BaseAdapter {
    /**
     * When true, getView does not blank the cell just moved by moveItem.
     */
    private boolean suppressHide = false;
    private Context context;
    private List<TitleInfo> titles;

    /**
     * Only the values 0 and 1 change the delete icon's visibility; any other value leaves the icon
     * as the layout inflated it.
     */
    private int editMode;// 1,编辑模式；0,正常模式
    /**
     * These view fields are overwritten by every getView call and hold only the most recently
     * built cell.
     */
    private TextView titleView;
    private View itemLayout;
    private ImageView deleteIcon;
    private TextView firstTitleView;
    private View dotView;
    /**
     * Set by moveItem and cleared by the first getView that blanks the cell at endPosition, so the
     * blanking happens once per move.
     */
    private boolean hideDraggedItem = false;
    private int endPosition;
    ChannelManager2 mChannelManager;

    ChannelChangeListener listener;
    boolean showLastItem = true;

    /**
     * A cell at this index is drawn GONE; removeHiddenItem uses it as the index of the channel to
     * delete and then resets it.
     */
    public int hidePosition = AdapterView.INVALID_POSITION;

    public ChannelDragAdapter(Context context, List<TitleInfo> titles) {
        this.context = context;
        this.titles = titles;
        mChannelManager = ChannelManager2.getInstance(context);
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public int getCount() {
        return (titles == null) ? 0 : titles.size();
    }

    public TitleInfo getTitleInfo(int position) {
        // Returns null only for an empty or missing list; an index past the end still throws from
        // List.get.
        if (titles == null || titles.size() == 0) {
            return null;
        }
        return titles.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return getTitleInfo(position);
    }

    /**
     * 获取view，主要用于显示和隐藏删除图标
     */
    @SuppressLint("ViewHolder")
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new cell is inflated for every call and convertView is never reused, which the lint
        // suppression above allows.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        titleView = (TextView) view.findViewById(R.id.text_item);
        itemLayout = view.findViewById(R.id.rl_text_item);
        deleteIcon = (ImageView) view.findViewById(R.id.iv_channel_del);
        firstTitleView = (TextView) view.findViewById(R.id.text_first_item);
        dotView = view.findViewById(R.id.iv_dot);
        TitleInfo titleInfo = getTitleInfo(position);
        // getTitleInfo must return a non-null item here, so the list must not be empty when cells
        // are drawn.
        if (titleInfo.isShowbadge()) {
            dotView.setVisibility(View.VISIBLE);
        } else {
            dotView.setVisibility(View.GONE);
        }
        titleView.setText(abbreviate(titleInfo.getName()));
        // The listener captures this call's position, so each cell reports its own index when its
        // delete icon is pressed.
        deleteIcon.setOnClickListener(new  ChannelDeleteClickListener(this, position, convertView, parent));
        // When BaseApplication.isNightMode is true, the night colour and drawable set is
        // applied.
        if (BaseApplication.isNightMode) {
            titleView.setTextColor(AppContext.getColorStateList(R.color.channel_text_color_selector_night));
            firstTitleView.setTextColor(AppContext.getColorStateList(R.color.channel_text_color_selector_night));
            itemLayout.setBackgroundDrawable(AppContext.getDrawable(R.drawable.bg_btn_channel_sharp_night));
            deleteIcon.setImageResource(R.drawable.btn_channel_del_night);
            dotView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.sharp_red_oval_night));
        } else {
            titleView.setTextColor(AppContext.getColorStateList(R.color.channel_text_color_selector));
            firstTitleView.setTextColor(AppContext.getColorStateList(R.color.channel_text_color_selector));
            itemLayout.setBackgroundDrawable(AppContext.getDrawable(R.drawable.bg_btn_channel_sharp));
            deleteIcon.setImageResource(R.drawable.btn_channel_del);
            dotView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.sharp_red_oval));
        }
        boolean showDelete;
        // Positions 0 and 1 are fixed channels with no delete icon; with the debug API flag only
        // position 0 is fixed.
        showDelete = position != 0 && position != 1;
        if (ApiUrls.enableDebugApi) {
            showDelete = position != 0;
        }

        if (editMode == 1 && showDelete) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else if (editMode == 0) {
            deleteIcon.setVisibility(View.GONE);
        }
        boolean isFirst;

        // Fixed channels hide the normal text and its background and show firstTitleView instead,
        // using the same debug-flag rule as showDelete.
        isFirst = position == 0 || position == 1;

        if (ApiUrls.enableDebugApi) {
            isFirst = position == 0;
        }

        if (isFirst) {
            titleView.setVisibility(View.INVISIBLE);
            itemLayout.setVisibility(View.INVISIBLE);
            firstTitleView.setText(titleInfo.getName());
            firstTitleView.setVisibility(View.VISIBLE);
            // PageHolder.page is the index compared against the position to mark the current
            // page's cell as selected.
            if (PageHolder.page == position) {
                firstTitleView.setSelected(true);
            } else {
                firstTitleView.setSelected(false);
            }
        } else {
            firstTitleView.setVisibility(View.INVISIBLE);
        }
        // Outside edit mode the normal cell for the current page is also marked selected and
        // enabled.
        if (position == PageHolder.page && editMode != 1) {
            titleView.setSelected(true);
            titleView.setEnabled(true);
            itemLayout.setSelected(true);
        }
        // After a move, the cell now at endPosition is drawn invisible with no text once; clearing
        // the flag restores normal drawing on the next pass.
        if (hideDraggedItem && position == endPosition && !suppressHide) {
            view.setVisibility(View.INVISIBLE);
            titleView.setText("");
            titleView.setSelected(true);
            titleView.setEnabled(true);
            itemLayout.setSelected(true);
            hideDraggedItem = false;
        }
        // showLastItem false hides the final channel cell.
        if (!showLastItem && position == titles.size() - 1) {
            view.setVisibility(View.GONE);
        }
        if (hidePosition == position) {
            view.setVisibility(View.GONE);
        }
        return view;

    }

    /**
     * Keeps at most four characters and adds "..." when longer: "ABCDEFG" becomes "ABCD...", while
     * a name of four or fewer characters is returned unchanged.
     */
    private String abbreviate(String text) {
        if (text.length() > 4) {
            text = text.substring(0, 4) + "...";
        }
        return text;
    }

    public void deleteChannel(TitleInfo info) {
        // titles itself is not changed here; the channel is handed to
        // ChannelManager2.insertChannel and the grid is redrawn.
        mChannelManager.insertChannel(info, -1);
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void moveItem(int startPostion, int endPosition) {
        // endPosition is stored before the range check, so it changes even when the move is
        // rejected below.
        this.endPosition = endPosition;
        Log.d("DragAdapter", "startPostion=" + startPostion + ";endPosition=" + endPosition);
        if (startPostion < 0 || endPosition < 0) {
            return;
        }
        TitleInfo info = getTitleInfo(startPostion);
        // Inserting before removing keeps the start index meaningful. Moving index 1 to 3 in
        // [A,B,C,D,E]: add B at 4 gives [A,B,C,D,B,E], remove index 1 gives [A,C,D,B,E]. Moving 3
        // to 1: add D at 1 gives [A,D,B,C,D,E], remove index 4 gives [A,D,B,C,E].
        if (startPostion < endPosition) {
            titles.add(endPosition + 1, info);
            titles.remove(startPostion);

        } else {
            titles.add(endPosition, info);
            titles.remove(startPostion + 1);
        }
        // The flag must be set before notifyDataSetChanged so the redraw blanks the moved cell;
        // the new order is persisted afterwards.
        hideDraggedItem = true;
        notifyDataSetChanged();
        mChannelManager.persistSubscribed();
    }

    public List<TitleInfo> getTitles() {
        return titles;
    }

    public void setHidePosition(int position) {
        hidePosition = position;
    }

    /**
     * 删除频道
     */
    public void removeHiddenItem() {
        // hidePosition must hold a valid index set through setHidePosition; at INVALID_POSITION
        // the get call throws.
        TitleInfo info = titles.get(hidePosition);
        mChannelManager.removeChannel(info);
        hidePosition = AdapterView.INVALID_POSITION;
        notifyDataSetChanged();
    }

    public void setSuppressHide(boolean suppressHide) {
        this.suppressHide = suppressHide;
    }

    public void setChannelChangeListener(ChannelChangeListener l) {
        this.listener = l;
    }

    public void notifyListenerChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void setTitles(List<TitleInfo> titles) {
        // No redraw is triggered here; the caller must call notifyDataSetChanged after replacing
        // the list.
        this.titles = titles;
    }

    /**
     * onChanged is fired through notifyListenerChanged; onDeleteClick is fired by
     * ChannelDeleteClickListener.
     */
    public interface ChannelChangeListener {
        public void onChanged();

        public void onDeleteClick(int position, View v, ViewGroup r);
    }
}
