/*
 * Fills a grid or list with channel names, inflating a fresh cell for each position and styling it
 * for day or night mode. The cell at the position set through setSelectedPosition is drawn with
 * empty, hidden text. So is the last cell, while hideLastItem is false. Changing the selection
 * refreshes the views; replacing the titles does not.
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
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

/**
 * @Description: 订阅分类页面的数据填充类
 */

public class ChannelAdapter extends BaseAdapter {
    private Context context;
    public List<TitleInfo> titles;
    /**
     * Holds the views of the most recently bound cell only; each getView call overwrites them.
     */
    private TextView titleView;
    private View backgroundView;
    ChannelManager2 preferences;
    /**
     * The last cell is hidden only while this is false; it starts as true.
     */
    boolean hideLastItem = true;
    /**
     * A value of -1 means no cell is hidden as the selection.
     */
    public int selectedPosition = -1;

    @Override
    public Object getItem(int i) {
        return getTitleInfo(i);
    }

    public ChannelAdapter(Context context, List<TitleInfo> titles) {
        this.context = context;
        this.titles = titles;
        preferences = ChannelManager2.getInstance(context);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    public TitleInfo getTitleInfo(int position) {
        // Returns null for a null or empty list. Otherwise an out-of-range position throws from
        // get.
        return (titles == null || titles.size() == 0 ? null : titles.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ResourceAsColor", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new cell is inflated on every call, so nothing from an
        // earlier binding carries over.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.subscribe_category_item, null);
        titleView = ((TextView) convertView
                .findViewById(R.id.text_item));
        backgroundView = convertView.findViewById(R.id.rl_text_item);
        TitleInfo titleInfo = getTitleInfo(position);
        titleView.setTextColor(AppContext.getColor(R.color.channel_text_color_normal));
        titleView.setText(titleInfo.getName());
        // When BaseApplication.isNightMode is true the night color and drawable apply. Either
        // branch overrides the color set above.
        if (BaseApplication.isNightMode) {
            titleView.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
            backgroundView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.bg_btn_channel_sharp_night));
        } else {
            titleView.setTextColor(AppContext.getColor(R.color.channel_text_color_normal));
            backgroundView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.bg_btn_channel_sharp));
        }
        // 最后一个item隐藏掉
        if (!hideLastItem) {
            if (position == titles.size() - 1) {
                titleView.setText("");
                titleView.setVisibility(View.GONE);
            }

        }
        // 当前item也隐藏掉
        if (selectedPosition == position) {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Hides the cell at this position and rebinds all views. For example, passing 2 blanks the
     * third cell.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for the views to show
     * the new list.
     */
    public void setTitles(List<TitleInfo> titles) {
        this.titles = titles;
    }

}
