/*
 * Builds one ImageView page per ActivityEntity when the ViewPager asks for it and removes it from
 * the container when the page is dropped. Each page's click listener is built with this adapter
 * and the page's entry.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.yunnan.toutiao.R;

import com.cyralin.common.image.loader.ImageLoader;
import com.oa.eastfirst.domain.ActivityEntity;
import com.oa.eastfirst.view.OnClickListener;

import java.util.List;

/**
 * 活动图集: one page per promotion entry showing its picture; a tap hands the entry to the item
 * listener.
 */
public class ImageGalleryActivityAdapter extends PagerAdapter {
	private Context context;
	private List<ActivityEntity> activities;
	/**
	 * Package-visible, unlike the other fields; null until setOnItemClickListener is called.
	 */
	OnClickListener itemClickListener;

	public ImageGalleryActivityAdapter(Context context, List<ActivityEntity> activities) {
		this.context = context;
		this.activities = activities;
	}

	public void setOnItemClickListener(OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return activities == null ? 0 : activities.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ActivityEntity entity = activities.get(position);
		// The layout's root must be an ImageView for this cast; attachToRoot false gives it the
		// container's layout params but leaves adding it to addView below.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_imggalleryactivity, container, false);
		ImageLoader.loadImage(context, imageView, entity.getImg());
		imageView.setOnClickListener(new ImageGalleryClickListener(this, entity));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
