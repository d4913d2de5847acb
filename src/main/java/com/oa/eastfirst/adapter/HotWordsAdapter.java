/*
 * Shows at most eight search hot words as tappable rows and hands each tap to a listener that is
 * set from outside. Every position reports view type 1, so getView builds the item_hotwords row.
 * That row gets the word text, a hot icon on the first two rows, day or night colours, and a new
 * HotWordsClickListener that captures the row's position. setOnItemClickListener has to be called
 * before any row is tapped, because the click listener reads the listener field directly.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.util.Log;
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

/**
 * 热词适配器
 */
public class HotWordsAdapter extends BaseAdapter {
	List<String> words;
	Context context;
	LayoutInflater inflater;
	public HotWordsAdapter(Context context,List<String> words){
		this.context = context;
		this.words = words;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * 点击事件的回调
	 */
	OnClickListener listener;
	
	public void setOnItemClickListener(OnClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		Log.e("tag", "size===>"+words.size());
		// Caps the row count at eight: with 12 words only the first 8 show, and with 5 words all 5
		// show.
		return words.size()<=8?words.size():8;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	@Override
	public int getViewTypeCount() {
		// Declares two types so that the type values 0 and 1 both stay below this count, as the
		// framework requires.
		return 2;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		switch (getItemViewType(position)) {
		
		case 0:
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_hotwords_title, null);
			}
			TextView textTitle = (TextView) convertView.findViewById(R.id.text_title);
			textTitle.setText(words.get(position));
			if(BaseApplication.isNightMode){
				textTitle.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
			}else{
				textTitle.setTextColor(AppContext.getColor(R.color.font_login_gray));
			}
			convertView.setEnabled(false);
			break;
			
		case 1:
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_hotwords,null);
			}
			TextView hotwords = (TextView) convertView.findViewById(R.id.text_hotwords);
			ImageView hot = (ImageView) convertView.findViewById(R.id.img_hot);
			// Visibility is set in both branches because a recycled row that came from position 0
			// or 1 would otherwise keep its icon.
			if(position==0||position==1){
				hot.setVisibility(View.VISIBLE);
			}else{
				hot.setVisibility(View.GONE);
			}
			hotwords.setText(words.get(position));
			hotwords.setTag(words.get(position));
			if(BaseApplication.isNightMode){
				hot.setImageResource(R.drawable.search_hot_night);
				hotwords.setTextColor(AppContext.getColor(R.color.news_source_night));
				convertView.setBackgroundResource(R.color.night_sub_search_itemcolor);
			}else{
				hot.setImageResource(R.drawable.search_hot_day);
				hotwords.setTextColor(AppContext.getColor(R.color.font_list_item_title_day));
				convertView.setBackgroundResource(R.color.header_offline_bg_day);
			}
			// A new listener is attached on each bind, so a recycled row reports its current
			// position and not the one it was first built for.
			convertView.setOnClickListener(new HotWordsClickListener(this, hotwords, position));
			break;
		}
		return convertView;
	}

}
