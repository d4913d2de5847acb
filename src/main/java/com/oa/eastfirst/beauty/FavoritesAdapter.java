/*
 * List adapter for saved news items, drawing each row with a cover image, a title coloured by
 * whether the item was opened, and a checkbox shown in edit modes. getView inflates or recycles a
 * row, then bindTopic and bindItem fill it from the item's TopNewsInfo. Tapping a row adds its URL
 * to the comma-joined news_ids_cache, posts a NotifyRunnable to redraw the list 300 ms later, and
 * opens BeautyWebActivity with the item's details. The mode, items, inflater and context it reads
 * come from the parent adapter.
 */
package com.oa.eastfirst.beauty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.activity.BeautyWebActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.cyralin.common.image.loader.ImageLoader;

import java.util.ArrayList;

public class FavoritesAdapter extends com.oa.eastfirst.adapter.FavoritesAdapter {
	
    /**
     * Single view type used for every row; getViewTypeCount returns 1 to match.
     */
    private int itemType = 0;
    private int columns = 2;
    private int firstIndex = 0;
    private int editIndex = -1;
    private int lastPosition;
    private int startIndex = firstIndex;
    /**
     * resizeCover and bindItem compare mode against the literals 0 and 3, the current values of
     * MODE_NORMAL and MODE_DELETE, not against these fields.
     */
    public static int MODE_NORMAL = 0;
    public static int MODE_EDIT = 1;
    public static int MODE_DELETE = 3;
    public static int MODE_SHARE = 4;
    
    @Override
	public Object getItem(int position) {
		// Delegates to getFavoritesItem, so an out-of-range position gives null.
		return this.getFavoritesItem(position);
	}

    public FavoritesAdapter(Context context, ArrayList<FavoritesItem> items) {
		super(context, items);
	}
    
    @Override
	public int getItemViewType(int position) {
		// Returns the same type for every position, so the type check in getView always passes.
		return this.itemType;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

    @Override
	public int getCount() {
		// A null list counts as empty.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public FavoritesItem getFavoritesItem(int position) {
		FavoritesItem item = null;
        // Positions below 0 or at or past the list size return null.
        if(position >=0 && position < items.size()) {
            item = items.get(position);
        }
        return item;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when items are inserted or removed.
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

		// A jump of more than 8 rows resets lastPosition to 0; for example, lastPosition 3 and
		// position 12 differ by 9.
		if (Math.abs(position - lastPosition) > 8) {
			lastPosition = 0;
		}
		
		FavoritesItem item = getFavoritesItem(position);
		TopNewsInfo info = item.getTopNewsInfo();
        FavoritesViewHolder holder = null;
        int type = getItemViewType(position);

        if (type == itemType) {
			// The layout is inflated only for a fresh row and its views are cached in a tag
			// holder; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_beauty_favorite_item, null);
				holder = new FavoritesViewHolder();
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_topic);
				holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_beauty);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_beauty);
				holder.topLine = convertView.findViewById(R.id.top_line);
				holder.bottomLine = convertView.findViewById(R.id.bottom_line);
				holder.divider = convertView.findViewById(R.id.divider);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete);  
				convertView.setTag(holder);
			} else {
				holder = (FavoritesViewHolder) convertView.getTag();
			}
			// Clearing the text, image and both listeners stops a recycled row from keeping the
			// previous item's content or actions.
			if(info == null) {
				holder.titleView.setText("");
				holder.thumbView.setImageDrawable(null);
				holder.checkBox.setOnCheckedChangeListener(null);
				convertView.setOnClickListener(null);
			} else {
				bindTopic(info, holder);
				bindItem(info, holder, item);
				// The position and info are captured now, so the click acts on the item bound at
				// this moment.
				convertView.setOnClickListener(new ItemClickListener(position, info));
			}
		}
		return convertView;
    }
    
    /**
     * The cover width is the window width minus 24dp, or minus 59dp when the checkbox shows, and
     * its height keeps the first image's aspect ratio. At density 2 and width 1080 in mode 0, the
     * width is 1032, and a 600x400 image gives a height of 688.
     */
    private void resizeCover(TopNewsInfo topNews, FavoritesViewHolder holder){
    	ViewGroup.LayoutParams cp = holder.thumbView.getLayoutParams();
    	// With no images, the layout params are left as they are, so the size from the recycled
    	// row stays.
    	if(topNews.getLbimg().size() == 0) {
    		return;
    	}
    	float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
    	// The adapter must be built with an Activity context, or this cast fails.
    	int wWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		// modes 0 and 3 show no checkbox, so the cover only loses the side padding
		if(mode == 0 || mode == 3){
			cp.width = wWidth - (int)(24 * scale);
		}else{
			cp.width = wWidth - (int) (35 * scale + 24 * scale);
		}
		cp.height = (int)(cp.width * topNews.getLbimg().get(0).getImgheight() / topNews.getLbimg().get(0).getImgwidth());
		holder.thumbView.setLayoutParams(cp);
		Log.e("weichao",topNews.getTopic() + "===>" +cp.width+"x"+cp.height + "  " + topNews.getLbimg().get(0).getImgwidth() + "x" + topNews.getLbimg().get(0).getImgheight());
    }
    
    private void bindItem(TopNewsInfo topNews, FavoritesViewHolder holder, FavoritesItem item) {
    	if(mode == 0 || mode == 3) {
    		holder.checkBox.setVisibility(View.GONE);
    	} else {
    		holder.checkBox.setVisibility(View.VISIBLE);
    	}
    	// The new item's listener is attached before setChecked, so any change event from
    	// setChecked reaches this item, not the row's previous one.
    	holder.checkBox.setOnCheckedChangeListener(new FavoriteCheckListener(item));
    	holder.checkBox.setChecked(item.isSelected());
        resizeCover(topNews, holder);
    	// The url stays null when there is no image, and the loader gets only the placeholder
    	// resource.
    	String url = null;
    	if(topNews.getLbimg().size() != 0) {
    		url = topNews.getLbimg().get(0).getSrc();
    	}
    	// When isNightMode is true, the night resources and 0.7 alpha are used; otherwise the
    	// day resources and full alpha.
    	if (BaseApplication.isNightMode) {
    		holder.itemLayout.setBackgroundResource(R.color.beauty_item_bg_night);
    		holder.contentLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
    		holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
    		holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
    		holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);
    		ViewHelper.setAlpha(holder.thumbView, 0.7f);
    		ImageLoader.loadImage(context, holder.thumbView, url, R.drawable.detail_backgroud_night);
    	} else {
    		holder.itemLayout.setBackgroundResource(R.color.beauty_item_bg_day);
    		holder.contentLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
    		holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
    		holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
    		holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);
    		ViewHelper.setAlpha(holder.thumbView, 1.0f);
    		ImageLoader.loadImage(context, holder.thumbView, url,R.drawable.detail_backgroud);
    	}
    }
    
    private void bindTopic(TopNewsInfo info, FavoritesViewHolder holder) {
    	// The text size comes from the text_size preference, with AppContext.defaultTextSize as
    	// the fallback.
    	holder.titleView.setTextSize(PreferenceUtil.getInt(AppContext.getContext(),"text_size", AppContext.defaultTextSize));
    	holder.titleView.setText(info.getTopic());
    	// news_ids_cache holds comma-joined URLs of opened items; a URL counts as opened when it
    	// is one of them.
    	String urlCache = CacheUtil.getString(AppContext.getContext(),"news_ids_cache", "");
    	String url = info.getUrl();
    	// An empty URL or an empty cache falls through to the unread colours.
    	if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlCache)){
    		if(CacheUtil.containsId(urlCache, url)){
    			if(BaseApplication.isNightMode){
    				holder.titleView.setTextColor(AppContext.getColor(R.color.item_selected_night));
    			}else{
    				holder.titleView.setTextColor(AppContext.getColor(R.color.item_selected));
    			}
    		}else{
    			if (BaseApplication.isNightMode) {
    				holder.titleView.setTextColor(AppContext.getColor(R.color.night_tv_topic));
    			} else {
    				holder.titleView.setTextColor(AppContext.getColor(R.color.news_source_day));
    			} 
    		}
    	}else{
    		if (BaseApplication.isNightMode) {
    			holder.titleView.setTextColor(AppContext.getColor(R.color.night_tv_topic));
    		} else {
    			holder.titleView.setTextColor(AppContext.getColor(R.color.news_source_day));
    		} 
    	}
    }
    
	class ItemClickListener implements View.OnClickListener{
		
		/**
		 * Kept so NotifyRunnable can reach the adapter to refresh it.
		 */
		final FavoritesAdapter adapter = FavoritesAdapter.this;
		TopNewsInfo topNews;
		int index;

		public ItemClickListener(int index, TopNewsInfo topNews){
			this.topNews = topNews;
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			
			String urlCache = CacheUtil.getString(AppContext.getContext(), "news_ids_cache", "");
	    	String url = topNews.getUrl();
	    	// The first URL is stored alone; later ones are appended after a comma only when
	    	// containsId does not already report them, so the cache "a" plus a click on "b"
	    	// becomes "a,b".
	    	if(TextUtils.isEmpty(urlCache)){
	    		CacheUtil.putString(AppContext.getContext(), "news_ids_cache", url);
	    	}else{
	    		if(!CacheUtil.containsId(urlCache, url)){
	    			StringBuilder builder = new StringBuilder();
	    			builder.append(urlCache).append(",").append(url);
	    			urlCache = builder.toString();
	    			CacheUtil.putString(AppContext.getContext(), "news_ids_cache", urlCache);
	    		}
	    	}
			// The delayed refresh redraws this row's title in the read colour after the cache
			// update.
			AppContext.getHandler().postDelayed(new NotifyRunnable(ItemClickListener.this), 300);
			Intent intent = new Intent(AppContext.getContext(), BeautyWebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ver", DeviceUtil.getVersionName(context));
			bundle.putString("idx", String.valueOf(index));
			bundle.putString("imei", DeviceUtil.getDeviceId());
			bundle.putString("url", topNews.getUrl());
			bundle.putString("topic", topNews.getTopic());
			bundle.putString("date", topNews.getDate());
			bundle.putString("type", topNews.getType());
			bundle.putString("recommendtype", topNews.getRecommendtype());
			// Reads the first image, so this needs at least one entry in getLbimg.
			bundle.putString("imageurl", topNews.getLbimg().get(0).getSrc());
			intent.putExtra("topnewsinfo", bundle);
			ActivityStack.clearActivities();
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
	}

}
