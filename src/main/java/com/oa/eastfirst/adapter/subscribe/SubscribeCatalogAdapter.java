/*
 * Backs a list of second-level subscription entries, drawing each row with its image, title,
 * subscriber count and a subscribe toggle styled for day or night mode. getView binds a row and
 * attaches two listeners that call back into the adapter: SubscribeClickListener drives subscribe
 * and cancelSubscribe, and ItemClickListener drives openSubcatalog. Both subscription paths change
 * the entry's isSubscribt flag and the toggle icon, and update the shared ChannelManager2 channel
 * store. The subscribedChannels and otherChannels lists come from the caller, and subscribe
 * removes matched entries from otherChannels.
 */
package com.oa.eastfirst.adapter.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.activity.SubScribtActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.bean.SubscribeSecondLevelInfo;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.AppContext;
import com.cyralin.common.image.loader.ImageLoader;

import java.util.List;

public class SubscribeCatalogAdapter extends BaseAdapter {

	Context context;
	List<SubscribeSecondLevelInfo> infos;
	LayoutInflater inflater;
	ChannelManager2 channelManager;
	/**
	 * Read by SubscribeClickListener to cap subscriptions at 50; nothing in this class changes it.
	 */
	List<TitleInfo> subscribedChannels;
	/**
	 * Unsubscribed channels; subscribe takes a matching entry out of this list and reuses it
	 * instead of a fresh TitleInfo.
	 */
	private List<TitleInfo> otherChannels;
	/**
	 * Toggle icons are loaded once here and shared by every row and by SubscribeClickListener,
	 * which swaps them in after a tap.
	 */
	Drawable addDayDrawable,cancelDayDrawable;
	Drawable addNightDrawable,cancelNightDrawable;
	/**
	 * Passed unchanged as the source argument of each reportSingleStatistic call.
	 */
	int fromType;



	public SubscribeCatalogAdapter(Context context, List<SubscribeSecondLevelInfo> infos, List<TitleInfo> subscribedChannels,List<TitleInfo> otherChannels,int fromType) {
		this.context = context;
		this.infos = infos;
		this.fromType = fromType;
		this.subscribedChannels = subscribedChannels;
		this.otherChannels = otherChannels;
		this.inflater = LayoutInflater.from(context);

		addDayDrawable = context.getResources().getDrawable(R.drawable.subscribt_add_day);
		cancelDayDrawable = context.getResources().getDrawable(R.drawable.subscribt_cancel_day);
		addNightDrawable = context.getResources().getDrawable(R.drawable.subscribt_add_night);
		cancelNightDrawable = context.getResources().getDrawable(R.drawable.subscribt_cancel_night);
		channelManager = ChannelManager2.getInstance(context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids hold only while the list order stays the same.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder holder;
		// Holder pattern: inflate and look up the children only for a new row, then take them from
		// the tag on recycled views.
		if(view == null){
			view = inflater.inflate(R.layout.item_subscribt_catalog, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.img_head);
			holder.titleView = (TextView) view.findViewById(R.id.text_title);
			holder.detailView = (TextView) view.findViewById(R.id.text_detail);
			holder.subView = (TextView) view.findViewById(R.id.text_sub);
			holder.lineView = view.findViewById(R.id.line);
			view.setTag(holder);
		}else{

			holder = (ViewHolder) view.getTag();
		}

		final SubscribeSecondLevelInfo info = infos.get(i);

		ImageLoader.loadImage(context,holder.imageView,info.getImg(),R.drawable.detail_backgroud);

		holder.titleView.setText(info.getTitle());

		// Counts below 10000 are shown as is; larger ones use integer division by 10000, so 25000
		// shows as 2 with the larger-unit suffix, while 9999 stays 9999.
		int order_num = info.getOrder_num();
		if(order_num<10000){

			holder.detailView.setText(order_num+"订阅");
		}else{

			int count = order_num/10000;
			holder.detailView.setText(count+"万+订阅");
		}
		final String title = info.getTitle();

		// Each style is set in both branches because a recycled view may still carry the other
		// mode's colors and icon.
		boolean isNight = BaseApplication.isNightMode;
		if(isNight){
			holder.detailView.setTextColor(AppContext.getColor(R.color.sub_catalog_detail_night));

			view.setBackgroundDrawable(AppContext.getDrawable(R.drawable.night_listview_item_backgroud));
			ViewHelper.setAlpha(holder.imageView, 0.8f);
			holder.titleView.setTextColor(AppContext.getColor(R.color.ranks_top_button_text_unselected_night));
			holder.lineView.setBackgroundColor(AppContext.getColor(R.color.common_line_night));

			// The toggle shows the add icon when not subscribed and the cancel icon otherwise; its
			// text is cleared so only the icon shows.
			if(info.getIsSubscribt() == 0){ //未订阅

				holder.subView.setCompoundDrawablesWithIntrinsicBounds(addNightDrawable,null,null,null);
				holder.subView.setTextColor(AppContext.getColor(R.color.blue_night));
				holder.subView.setText("");
			}else{
				holder.subView.setCompoundDrawablesWithIntrinsicBounds(cancelNightDrawable,null,null,null);
				holder.subView.setText("");
				holder.subView.setTextColor(AppContext.getColor(R.color.sub_catalog_detail_night));
			}
		}else{
			view.setBackgroundDrawable(AppContext.getDrawable(R.drawable.listview_item_backgroud_day));
			holder.detailView.setTextColor(AppContext.getColor(R.color.font_list_item_title1_day));
			ViewHelper.setAlpha(holder.imageView, 1f);
			holder.titleView.setTextColor(AppContext.getColor(R.color.main_red_night));
			holder.lineView.setBackgroundColor(AppContext.getColor(R.color.common_line_day));

			if(info.getIsSubscribt() == 0){ //未订阅

				holder.subView.setCompoundDrawablesWithIntrinsicBounds(addDayDrawable,null,null,null);
				holder.subView.setText("");
				holder.subView.setTextColor(AppContext.getColor(R.color.main_red_day));
			}else{
				holder.subView.setCompoundDrawablesWithIntrinsicBounds(cancelDayDrawable,null,null,null);
				holder.subView.setText("");
				holder.subView.setTextColor(AppContext.getColor(R.color.sub_catalog_detail_day));
			}
		}

		// Listeners are rebuilt on every bind so a recycled view acts on its current entry and
		// holder, not the ones it was first created for.
		holder.subView.setOnClickListener(new SubscribeClickListener(this,info,holder,title));
		view.setOnClickListener(new ItemClickListener(this, info));
		return view;
	}



	/**
	 * Builds a TitleInfo for the entry and inserts it into the channel store with 2 as the second
	 * argument. If otherChannels holds an equal TitleInfo by equals, that stored instance is
	 * removed and reused with columntype 0; otherwise the new one gets columntype 1. An entry
	 * whose title matches the channel_name_meinv string is forced to type meinv, selected 1 and
	 * columntype 0, whichever branch ran.
	 */
	final void subscribe(SubscribeSecondLevelInfo info) {

		String name = info.getTitle();
		// The channel type is the pinyin of the lowercased title.
		String type = PinyinUtils.toPinyin(name.toLowerCase());
		TitleInfo titleInfo = new TitleInfo(type, name,"", 1,
				info.getMaintype_pinyin());

		//是否在其他频道列表中
		if (otherChannels.contains(titleInfo)) {

			int fromPosion = otherChannels.indexOf(titleInfo);
			titleInfo = otherChannels.remove(fromPosion);
			Log.e("tag", "constant=====>");
			titleInfo.setColumntype(0);
		} else {// 不存在
			titleInfo.setColumntype(1);
		}

		String meinvname = context.getResources().getString(
				R.string.channel_name_meinv);
		if (meinvname.equals(info.getTitle())) {

			titleInfo.setType("meinv");
			titleInfo.setSelected(1);
			titleInfo.setColumntype(0);
		}

		titleInfo.setShowbadge(true);
		channelManager.insertChannel(titleInfo, 2);
	}


	
	/**
	 * Resets offline download progress for the channel and sets the flag to 0 so the next tap
	 * subscribes again. It then restores the add icon for the current mode, removes the channel
	 * from the store and reports the cancel with action 0.
	 */
	protected void cancelSubscribe(SubscribeSecondLevelInfo info,
			TextView subView) {
		OfflineDownloadManager.getInstance().resetChannelProgress(
				info.getTitle(), info.getMaintype_pinyin());

		info.setIsSubscribt(0);
		subView.setText("");
		boolean isNight = BaseApplication.isNightMode;
		if(isNight){
			subView.setTextColor(AppContext.getColor(R.color.blue_night));
			subView.setCompoundDrawablesWithIntrinsicBounds(addNightDrawable,null,null,null);
		}else{
			subView.setTextColor(AppContext.getColor(R.color.main_red_day));
			subView.setCompoundDrawablesWithIntrinsicBounds(addDayDrawable,null,null,null);
		}

		// Only the name is set on this TitleInfo, so it is the one field handed to removeChannel.
		TitleInfo titleInfo = new TitleInfo();
		titleInfo.setName(info.getTitle());
		channelManager.removeChannel(titleInfo);
		AppContext.showToast("取消订阅");

		String maintype = info.getMaintype();
		AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, fromType, info.getTitle(), 0, maintype);
	}

	
	/**
	 * Starts SubScribtActivity with from set to 2 and the built catalog info as a Serializable
	 * under subcatalog; the stored context must be able to start activities.
	 */
	final void openSubcatalog(SubscribeSecondLevelInfo info) {
		
		SubscribtCatalogInfo catalogInfo = buildCatalogInfo(info); 
		
		Intent intent = new Intent(context, SubScribtActivity.class);
		intent.putExtra("from", 2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("subcatalog", catalogInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
		
	}

	/**
	 * Copies the display fields from the entry; type is the pinyin of the title as given, without
	 * the lowercasing that subscribe applies.
	 */
	private SubscribtCatalogInfo buildCatalogInfo(SubscribeSecondLevelInfo info) {

		SubscribtCatalogInfo catalogInfo = new SubscribtCatalogInfo();

		catalogInfo.setTitle(info.getTitle());
		catalogInfo.setImg(info.getImg());
		catalogInfo.setType(PinyinUtils.toPinyin(info.getTitle()));
		catalogInfo.setOrder(info.getOrder_num());
		catalogInfo.setMaintype(info.getMaintype_pinyin());

		catalogInfo.setIsSearch(0);
		catalogInfo.setIsSearch(1);
		return catalogInfo;
	}




	/**
	 * Child views of one row, kept in the row's tag; SubscribeClickListener holds a reference so
	 * it can change subView after a tap.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView detailView;
		TextView subView;
		View lineView;
	}


}
