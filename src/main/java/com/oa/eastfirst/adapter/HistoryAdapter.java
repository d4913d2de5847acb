/*
 * Binds a list of HistorysItem entries into rows that each show a topic and a formatted read time,
 * one row per list element. getView inflates the item_history layout only for a new row and keeps
 * its three child views in a HistoryViewHolder stored as the view's tag. Every bind then reapplies
 * the day or night colours, a fixed title size and the item's text. The constructor keeps the
 * caller's list reference, so the caller changes rows by editing that list and notifying the
 * adapter.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.util.AppContext;
import com.cyralin.common.utils.DimenUtils;

import java.util.ArrayList;

/**
 * 历史浏览适配器
 */
@SuppressLint("SimpleDateFormat")
public class HistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * May be null; getCount then reports zero rows, so the list shows nothing.
	 */
	private ArrayList<HistorysItem> historyList;

	public HistoryAdapter(Context context,ArrayList<HistorysItem> readHistoryList) {
		inflater = LayoutInflater.from(context);
		this.historyList = readHistoryList;
	}

	@Override
	public int getCount() {
		return historyList == null ? 0:historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HistoryViewHolder historyViewHolder;

		// A recycled row already carries its holder as its tag, so the findViewById lookups run
		// only for newly inflated rows.
		if (convertView == null) {

			historyViewHolder = new HistoryViewHolder();

			convertView = inflater.inflate(R.layout.item_history, null);

			historyViewHolder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
			historyViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			historyViewHolder.divider = convertView.findViewById(R.id.line);
			// 为convertView打标签
			convertView.setTag(historyViewHolder);

		} else {
			// 复用时直接取出
			historyViewHolder = (HistoryViewHolder) convertView.getTag();
		}
		// Colours are set on every bind, not only at inflation, because a recycled row may still
		// carry the other mode's colours.
		if(BaseApplication.isNightMode){
			historyViewHolder.topicView.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
			historyViewHolder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
			historyViewHolder.timeView.setTextColor(AppContext.getColor(R.color.news_source_night));
			}else{
			historyViewHolder.topicView.setTextColor(AppContext.getColor(R.color.font_list_item_title_day));
			historyViewHolder.divider.setBackgroundResource(R.drawable.line_backgroud);
			historyViewHolder.timeView.setTextColor(AppContext.getColor(R.color.news_source_day));
			}
		
		historyViewHolder.topicView.setText(historyList.get(position).getTopic());
		// DimenUtils turns the base size 17 into pixels, so the unit passed here must stay
		// COMPLEX_UNIT_PX.
		historyViewHolder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(AppContext.getContext(), 17));
		// The stored read time is turned into display text by AppContext.formatTime.
		historyViewHolder.timeView.setText(AppContext.formatTime(historyList.get(position).getReadTime()));
		return convertView;
	}

	/**
	 * 历史浏览条目的ViewHolder
	 */
	static class HistoryViewHolder {
		TextView topicView;
		TextView timeView;
		View divider;
	}

}
