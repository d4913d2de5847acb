/*
 * Feeds related videos to a ListView as one fixed header row at position 0, followed by one row
 * per NewsEntity. getView picks a builder from getItemViewType. Each builder reuses its layout
 * through a view holder kept in the view's tag, then reapplies day or night colours from
 * BaseApplication.isNightMode on every bind. Video rows index the list one below their position
 * and show the first list image as the thumbnail.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.util.AppContext;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.DimenUtils;
import com.cyralin.common.utils.DrawableUtil;
import com.cyralin.common.utils.TimeFormatUtils2;

import java.util.List;

public class RelevantVideoAdapter extends BaseAdapter{

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 新闻
	 */
	private List<NewsEntity> newsList;

	/**
	 * The list is stored as passed, not copied, so getCount and getView always read its current
	 * contents.
	 */
	public RelevantVideoAdapter(Context context, List<NewsEntity> newsList) {
		super();
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// One extra row is added for the header, so five entries give a count of six; a null or
		// empty list gives zero, which hides the header too.
		return newsList != null && newsList.size() != 0 ? newsList.size() + 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// The two recycled layouts match the 0 and 1 from getItemViewType, so the ListView only
		// hands each builder a convertView of its own kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only types 0 and 1 are produced, so convertView is always replaced by a row built by one
		// of the two builders.
		switch (getItemViewType(position)) {
			case 0:convertView = buildHeaderView(position, convertView, parent);break;
			case 1:convertView = buildVideoView(position, convertView, parent);break;
		}
		return convertView;
	}

	private View buildHeaderView(int position, View convertView, ViewGroup parent){
		HeaderHolder holder;
		// A fresh header is inflated and its views cached in a HeaderHolder set as the tag. A
		// recycled one reuses that holder, and the colours below are set again because the theme
		// may have changed since it was built.
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.relevant_video_title, parent, false);
			holder.gapView = convertView.findViewById(R.id.gap);
			holder.hotTagView = convertView.findViewById(R.id.hottag);
			holder.hotNewsText = (TextView) convertView.findViewById(R.id.tv_hotnews);
			holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.layout_video);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		if (BaseApplication.isNightMode) {
			holder.gapView.setBackgroundColor(AppContext.getColor(R.color.night_line));
			holder.hotTagView.setBackgroundColor(AppContext.getColor(R.color.blue_night));
			holder.hotNewsText.setTextColor(AppContext.getColor(R.color.ranks_top_button_text_unselected_night));
			holder.videoLayout.setBackgroundColor(AppContext.getColor(R.color.main_red_night));
		} else {
			holder.gapView.setBackgroundColor(AppContext.getColor(R.color.day_line));
			holder.hotTagView.setBackgroundColor(AppContext.getColor(R.color.main_red_day));
			holder.hotNewsText.setTextColor(AppContext.getColor(R.color.black));
			holder.videoLayout.setBackgroundColor(AppContext.getColor(R.color.bg_news));
		}
		return convertView;
	}

	private View buildVideoView(int position, View convertView, ViewGroup parent){
		VideoItemHolder holder = null;

		if (convertView == null) {
			holder = new VideoItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_video_expand,
					parent, false);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_root);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.divider = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (VideoItemHolder) convertView.getTag();
		}

		// Position 0 is the header, so each video row sits one ahead of its list index: position 3
		// shows newsList.get(2).
		NewsEntity newsEntity = newsList.get(position-1);
		if (BaseApplication.isNightMode) {
			holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
			holder.rootLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
			holder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
			holder.titleText.setTextColor(context.getResources().getColor(R.color.ranks_top_button_text_unselected_night));
		} else {
			holder.divider.setBackgroundResource(R.drawable.line_backgroud);
			holder.rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
			holder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
			holder.titleText.setTextColor(context.getResources().getColor(R.color.setting_item_text));
		}

		// The thumbnail URL stays empty when the entity has no list images; otherwise only the
		// first image's src is used.
		String url = "";
		List<Image> imgs = newsEntity.getLbimg();
		if (imgs != null && imgs.size()>0) {
			url = imgs.get(0).getSrc();
		}

		// Thumbnails are dimmed to 0.7 alpha at night and reset to 1.0 by day, so a recycled view
		// never keeps the other theme's alpha; the placeholder drawable follows the theme as well.
		if (BaseApplication.isNightMode) {
			ViewHelper.setAlpha(holder.thumbImage, 0.7f);
			ImageLoader.loadImage(context, holder.thumbImage, url, R.drawable.detail_backgroud_night);
		} else {
			ViewHelper.setAlpha(holder.thumbImage, 1.0f);
			ImageLoader.loadImage(context, holder.thumbImage, url, R.drawable.detail_backgroud);
		}

		// The value from DimenUtils.getTextSize for base size 17 is applied in raw pixels, and it
		// is set again on every bind.
		holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.getTextSize(context, 17));
		holder.titleText.setText(newsEntity.getTopic());
		holder.sourceText.setText(newsEntity.getSource());
		holder.timeText.setText(TimeFormatUtils2.formatDuration(newsEntity.getVideoalltime()));
		// A new rounded black background is built for the duration label on each bind, with 10 and
		// 153 passed to DrawableUtil.createRoundRect as given.
		GradientDrawable gd = DrawableUtil.createRoundRect(context.getResources().getColor(R.color.black), 10, 153);
		DrawableUtil.setBackground(holder.timeText, gd);
		return convertView;
	}

	/**
	 * Caches the header row's views so a recycled header skips findViewById.
	 */
	static class HeaderHolder {
		View hotTagView;
		View gapView;
		TextView hotNewsText;
		LinearLayout videoLayout;
	}

	/**
	 * Caches one video row's views; it is stored as the row's tag when the row is first inflated.
	 */
	static class VideoItemHolder {
		LinearLayout rootLayout;
		ImageView thumbImage;
		TextView titleText;
		TextView sourceText;
		TextView timeText;
		View divider;
	}
}
