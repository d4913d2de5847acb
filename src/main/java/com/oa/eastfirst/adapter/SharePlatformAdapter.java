/*
 * Supplies a cell for each share platform, showing the platform's image resource and its tag as
 * the label. Text color and icon opacity follow the night mode flag on every bind.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.customshare.Platform;
import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

public class SharePlatformAdapter extends BaseAdapter {

	Context context;
	List<Platform> platforms;
	LayoutInflater inflater;

	public SharePlatformAdapter(Context context, List<Platform> platforms) {
		this.context = context;
		this.platforms = platforms;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The platform list must not be null. The adapter keeps the caller's list, so changes to
		// that list appear after notifyDataSetChanged.
		return platforms.size();
	}

	@Override
	public Object getItem(int position) {
		return platforms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Platform platform = platforms.get(position);
		ShareViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share, null);
			holder = new ShareViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_share);
			holder.label = (TextView) convertView.findViewById(R.id.tv_share);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		// Recycled cells may come from either mode, so both branches set the text color and alpha.
		// An alpha of 0.7 dims the icon at night and 1.0 restores it by day.
		if(BaseApplication.isNightMode){
			holder.label.setTextColor(AppContext.getColor(R.color.news_source_night));
			ViewHelper.setAlpha(holder.icon, 0.7f);
		}else{
			holder.label.setTextColor(AppContext.getColor(R.color.font_login_black));
			ViewHelper.setAlpha(holder.icon, 1.0f);
		}
		// getImage is used as a drawable resource id and getTag as the label text.
		holder.icon.setImageResource(platform.getImage());
		holder.label.setText(platform.getTag());

		return convertView;
	}

	class ShareViewHolder {
		ImageView icon;
		TextView label;
	}
}
