/*
 * Shows the catalogs whose titles contain the typed search text. The full list comes in through
 * the constructor and is never shown directly. The filter builds a matching subset on a worker
 * thread, and publishResults copies it into filteredCatalogs on the UI thread; getCount and
 * getView read only that list. Until the filter has run with non-blank text, the list is empty.
 * Taps on rows go through CatalogItemClickListener to the listener set by
 * setOnCatalogClickListener.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.view.OnClickListener;
import com.cyralin.common.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索订阅分类的adapter
 */
public class CatalogSearchAdapter extends BaseAdapter implements Filterable {
	Context context;
	List<SubscribtCatalogInfo> catalogs;
	/**
	 * Holds the rows on screen. It is created once and refilled in place by publishResults rather
	 * than replaced.
	 */
	private ArrayList<SubscribtCatalogInfo> filteredCatalogs;
	/**
	 * Created lazily by getFilter and then reused for every search.
	 */
	CatalogFilter catalogFilter;
	/**
	 * Receives row taps. It must be set before a row is tapped, since CatalogItemClickListener
	 * calls it without a null check.
	 */
	OnClickListener itemClickListener;
	LayoutInflater inflater;
	Drawable addDrawableDay;
	private List<TitleInfo> subscribedTitles;
	private List<TitleInfo> unsubscribedTitles;
	Drawable cancelDrawableDay;
	Drawable addDrawableNight;
	Drawable cancelDrawableNight;
	public CatalogSearchAdapter(Context context,
			List<SubscribtCatalogInfo> catalogs,
			List<TitleInfo> subscribedTitles, List<TitleInfo> unsubscribedTitles) {
		this.context = context;
		this.catalogs = catalogs;
		filteredCatalogs = new ArrayList<>();
		this.subscribedTitles = subscribedTitles;
		this.unsubscribedTitles = unsubscribedTitles;
		inflater = LayoutInflater.from(context);
		addDrawableDay = context.getResources().getDrawable(
				R.drawable.subscribt_add_day);
		cancelDrawableDay = context.getResources().getDrawable(
				R.drawable.subscribt_cancel_day);
		addDrawableNight = context.getResources().getDrawable(
				R.drawable.subscribt_add_night);
		cancelDrawableNight = context.getResources().getDrawable(
				R.drawable.subscribt_cancel_night);
	}

	@Override
	public int getCount() {
		return filteredCatalogs == null ? 0 : filteredCatalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder = null;
		if (convertView == null) {
			 convertView = inflater.inflate(R.layout.item_search_catalog,
					null);
			 holder=new CatalogViewHolder();
			 holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
			 holder.titleView = (TextView) convertView.findViewById(R.id.text_title);
			 holder.detailView = (TextView) convertView.findViewById(R.id.text_detail);
			 holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
			 convertView.setTag(holder);
		}else{
			holder = (CatalogViewHolder) convertView.getTag();
		}

		
		// A position outside the filtered list leaves the inflated or recycled row as it was, with
		// no data or click listener bound.
		if(filteredCatalogs != null && position >= 0 && position < filteredCatalogs.size()){
			SubscribtCatalogInfo catalog = filteredCatalogs.get(position);
			ImageLoader.loadImage(context, holder.headImage, catalog.getImg(), R.drawable.detail_backgroud);
			holder.titleView.setText(catalog.getTitle());
			// The subscriber count is shortened by integer division at 10000 and above: 23456
			// becomes "2万+订阅", while 9999 stays "9999订阅".
			int order=catalog.getOrder();
			String detail="" + order;
			if(order>=10000){
				detail = order/10000+"万+";
			}
			holder.detailView.setText(detail+"订阅");
			String title = catalog.getTitle();
			// Night mode dims the head image to 70% opacity and uses night colors. Day mode
			// restores full opacity, which matters because a recycled row keeps the alpha it was
			// last given.
			if (BaseApplication.isNightMode) {
				holder.detailView.setTextColor(AppContext.getColor(R.color.sub_catalog_detail_night));
				convertView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.night_listview_item_backgroud));
				ViewHelper.setAlpha(holder.headImage, 0.7f);
				holder.titleView.setTextColor(AppContext.getColor(R.color.ranks_top_button_text_unselected_night));
			} else {
				convertView.setBackgroundDrawable(AppContext.getDrawable(R.drawable.listview_item_backgroud_day));
				holder.detailView.setTextColor(AppContext.getColor(R.color.ranks_top_button_text_unselected_night));
				ViewHelper.setAlpha(holder.headImage, 1F);
				holder.titleView.setTextColor(AppContext.getColor(R.color.main_red_night));
			}

			// A new listener is bound on every call, so a recycled row reports the catalog it now
			// shows, not the one it was created for.
			convertView.setOnClickListener(new CatalogItemClickListener(this, catalog) );
		}
		return convertView;
	}

	public void setOnCatalogClickListener(OnClickListener clickListener) {
		this.itemClickListener = clickListener;
	}


	class CatalogViewHolder {
		ImageView headImage;
		TextView titleView;
		TextView detailView;
		ImageView arrowImage;
	}

	@Override
	public Filter getFilter() {
		if (catalogFilter == null) {
			catalogFilter = new CatalogFilter();
		}
		return catalogFilter;
	}

	private class CatalogFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			ArrayList<SubscribtCatalogInfo> tempList = null;
			try {
				// Leading and trailing spaces are dropped. A blank query yields an empty list, so
				// clearing the search box empties the view rather than listing every catalog.
				String prefix = constraint.toString().trim();
				if (TextUtils.isEmpty(prefix)) {
					tempList = new ArrayList<SubscribtCatalogInfo>();
					filterResults.values = tempList;
					filterResults.count = tempList.size();
				} else {
					// search content in lists
					ArrayList<SubscribtCatalogInfo> searchResults = (ArrayList<SubscribtCatalogInfo>) catalogs;
					int count = searchResults.size();
					tempList = new ArrayList<SubscribtCatalogInfo>(count);
					for (int i = 0; i < count; i++) {
						SubscribtCatalogInfo catalog = searchResults.get(i);
						// Matching is a case-insensitive substring test anywhere in the title, not
						// only at its start: "news" matches "Hot News Daily".
						if (catalog.getTitle().toLowerCase()
								.contains(prefix.toLowerCase())) {
							tempList.add(catalog);
						}
					}
					filterResults.values = tempList;
					filterResults.count = tempList.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread. The list is cleared and refilled in place, so the adapter
			// keeps the same list object.
			filteredCatalogs.clear();
			filteredCatalogs.addAll((ArrayList<SubscribtCatalogInfo>) results.values);
			// When there are matches, the views are rebound. When there are none, the data set is
			// reported invalid instead.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}
}
