/*
 * Lists saved search strings, showing at most the first six, each with a delete icon. Every bind
 * creates one HistoryItemClickListener that holds the row's position. That listener is attached to
 * both the row and its icon, and it forwards taps to the OnClickListener given through
 * setListener.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.view.OnClickListener;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> items;
	/**
	 * Read at click time, so setListener must be called before any row or icon is tapped.
	 */
	OnClickListener listener;

	public SearchHistoryAdapter(Context context, List<String> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and a list of 10 entries shows only 6.
		int count = 0;
		if (items == null) {
			count = 0;
		} else {
			if (items.size() <= 6) {
				count = items.size();
			} else {
				count = 6;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HistoryViewHolder();
			convertView = inflater.inflate(R.layout.item_search_history, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.tv_history);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_history);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HistoryViewHolder) convertView.getTag();
		}
		// Rows are recycled, so the text color and icon are set on every bind for the current
		// night mode, not only when the row is inflated.
		if(BaseApplication.isNightMode){
			viewHolder.textView.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
			viewHolder.iconView.setImageResource(R.drawable.delete_history_night);
		}else{
			viewHolder.textView.setTextColor(AppContext.getColor(R.color.font_login_gray));
			viewHolder.iconView.setImageResource(R.drawable.delete_history);
		}
		viewHolder.textView.setText(items.get(position));

		// A new listener is made on each bind so that a recycled row reports its current position,
		// not the one it was first built for.
		HistoryItemClickListener historyItemClickListener = new HistoryItemClickListener(
				position);
		viewHolder.iconView.setOnClickListener(historyItemClickListener);
		convertView.setOnClickListener(historyItemClickListener);

		return convertView;
	}

	class HistoryItemClickListener implements View.OnClickListener {
		private int position;

		public HistoryItemClickListener(int postion) {
			this.position = postion;
		}

		@Override
		public void onClick(View v) {
			// Passes the tapped view itself, so the receiver can tell the delete icon from the row
			// by that view.
			listener.onClick(v, position);
		}
	}


	static class HistoryViewHolder {
		TextView textView;
		ImageView iconView;
	}
}
