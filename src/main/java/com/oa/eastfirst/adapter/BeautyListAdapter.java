/*
 * Feeds a ListView with BeautyInfo rows plus one extra footer row at the end that drives paging.
 * getView picks one of three row kinds through getItemViewType. The first is a footer showing a
 * spinner, an error or an end message. The second is a "head" row with topic and avatar. The third
 * is a picture item whose bind helpers fill title, counters and image and attach praise, trample,
 * share and favorite listeners. Paging state lives in hasMore and loadFailed: the constructor and
 * addItems set them, and they are read each time the footer is bound, which is also where
 * LoadMoreListener.onLoadMore is fired. Item clicks mark the item read and open BeautyWebActivity,
 * while toggleFavorite and share hand off to FavoritesManager and the share dialog, with callback
 * classes that switch the favorite icon on success.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.BeautyWebActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.beauty.CacheFlagStore;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.preference.FirstRunPreference;
import com.oa.eastfirst.ui.widget.CircularImage;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.cyralin.common.image.loader.ImageLoader;
import com.nineoldandroids.view.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BeautyListAdapter extends BaseAdapter {

	/**
	 * Handed to the favorite callbacks as their progress dialog.
	 */
	WProgressDialog progressDialog;

	public interface LoadMoreListener {
		void onLoadMore();
	}
	/**
	 * True when the last page received held 10 or more items, so more may exist; it is read only
	 * while the footer is bound.
	 */
	private boolean hasMore = false;
	/**
	 * Set when addItems receives null or an empty list; the footer then shows an error and becomes
	 * clickable to retry until a non-empty addItems clears it.
	 */
	private boolean loadFailed = false;
	/**
	 * Must be set before the footer is bound in the has-more or retry state, since onLoadMore is
	 * called on it without a null check.
	 */
	private LoadMoreListener loadMoreListener;
	private Context context;
	/**
	 * Backing list, held by reference and grown in place by addItems; the footer row is not stored
	 * in it.
	 */
	private List<BeautyInfo> beauties;

	/**
	 * Answers whether an item's url is recorded under the praise or trample cache key, which picks
	 * the pressed or plain icon.
	 */
	CacheFlagStore cacheStore;
	private LayoutInflater inflater;
	/**
	 * Compared with 2 when an item is opened: 2 sends type "subscribe" to the detail screen, any
	 * other value sends "search".
	 */
	private int listType;

	public BeautyListAdapter(Context context, List<BeautyInfo> list, int beautyType) {
		listType = beautyType;
		beauties = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		cacheStore = new CacheFlagStore();
		// An initial list of 10 or more counts as a full page, the same threshold addItems uses; a
		// shorter list starts with the footer showing the end message. The list must not be null
		// here.
		if (beauties.size() >= 10) {
			hasMore = true;
		}
	}

	public void addItems(List<BeautyInfo> list) {
		// Null or empty is treated as a failed load: only loadFailed changes and hasMore keeps its
		// old value, so the footer shows the error text.
		if (list == null || list.size() == 0) {
			loadFailed = true;
			notifyDataSetChanged();
		} else {
			loadFailed = false;
			// 少于一页（10条）则说明没有更多数据
			if (list.size() >= 10) {
				hasMore = true;
			}else{
				hasMore = false;
			}
			beauties.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * 根据新的position返回不同的类型，然后根据不同的类型创建不同的ItemView
	 */
	@Override
	public int getItemViewType(int position) {
		// The last position is checked first, so it always maps to the footer (type 1) and
		// get(position) is never called one past the end. With 3 items getCount is 4: position 3
		// gives 1, and positions 0 to 2 give 2 or 0 depending on their type field.
		int type;
		if (getCount() - 1 == position) {
			type = 1;
		} else if (beauties != null && "head".equals(beauties.get(position).getType())) {
			// 头部
			type = 2;
		} else if (beauties != null && beauties.get(position) != null) {
			type = 0;
		} else {
			type = 1;
		}
		return type;
	}

	/**
	 * 这里返回3就是3个类型
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		if (beauties == null) {
			return 0;
		} else {
			// The footer row is added only when there is at least one item, so an empty list shows
			// no rows at all and nothing triggers onLoadMore.
			if(beauties.size() > 0){
				return beauties.size()+1;
			}else{
				return beauties.size();
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// The footer position, equal to the list size, returns null.
		if(position>=0 && position <beauties.size()){
			return beauties.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Stored as the footer view's tag, so a recycled footer skips the findViewById lookups.
	 */
	public class LoadMoreHolder {
		public View loadMoreView;
		public TextView errorText;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeautyItemHolder holder;
		
		// ListView recycles views per type, so a convertView that reaches a branch was built by
		// that same branch.
		int type = getItemViewType(position);
		if (type == 1) {
			if (convertView == null) {
				convertView = AppContext.inflate(R.layout.load_more);
				LoadMoreHolder loadMore = new LoadMoreHolder();
				loadMore.loadMoreView = convertView.findViewById(R.id.ll_load_more);
				loadMore.errorText = (TextView) convertView.findViewById(R.id.load_more_error_tv);
				convertView.setTag(loadMore);
			}
			LoadMoreHolder load = (LoadMoreHolder) convertView.getTag();
			// Colors are reapplied on every bind because a recycled footer may have been styled
			// under the other mode.
			if (BaseApplication.isNightMode) {
				convertView.setBackgroundResource(R.color.bg_news_night);
				load.errorText.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
			} else {
				convertView.setBackgroundResource(R.color.bg_news_day);
				load.errorText.setTextColor(Color.BLACK);
			}
			// Failure takes precedence over hasMore: the error text is shown and the whole footer
			// becomes clickable to retry.
			if (loadFailed) {
				load.loadMoreView.setVisibility(View.GONE);
				load.errorText.setVisibility(View.VISIBLE);
				load.errorText.setText("数据加载失败");
				convertView.setClickable(true);
				convertView.setEnabled(true);
				convertView.setOnClickListener(new LoadMoreClickListener(load));
			} else {
				if (hasMore) {
					load.loadMoreView.setVisibility(View.VISIBLE);
					load.errorText.setVisibility(View.GONE);
					// Loading is started simply by binding the footer, so each bind while hasMore
					// is set and loadFailed is clear calls onLoadMore again, including repeat
					// binds before addItems arrives.
					loadMoreListener.onLoadMore();
				} else {
					load.loadMoreView.setVisibility(View.GONE);
					load.errorText.setVisibility(View.VISIBLE);
					load.errorText.setText("没有更多数据");
				}
				// A retry listener attached during an earlier failure stays set, but a disabled
				// view does not deliver the click.
				convertView.setClickable(false);
				convertView.setEnabled(false);
			}
		} else {
			
			// Null only at the footer position, which the branches below never receive.
			BeautyInfo beauty = (BeautyInfo) getItem(position);
			if (type == 2) {

				// Head rows are inflated anew on every bind and the recycled view is ignored, so
				// they keep no holder.
				convertView = AppContext.inflate(R.layout.item_subscribe_bottom_head);
				CircularImage imgHead = (CircularImage) convertView.findViewById(R.id.img_head);
				TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
				txtTitle.setText(beauty.getTopic());
				if (BaseApplication.isNightMode) {
					ViewHelper.setAlpha(imgHead, 0.7f);
				} else {
					ViewHelper.setAlpha(imgHead, 1.0f);
				}
				String logPath = "";
				// The avatar uses the first miniimg's src when that list is non-empty; the
				// drawable resource is passed to the loader along with it.
				if(beauty.getMiniimg() != null && beauty.getMiniimg().size()>0){
					logPath = beauty.getMiniimg().get(0).getSrc();
				}
				ImageLoader.loadImage(context, imgHead, logPath, R.drawable.detail_backgroud_night);
			}else{

				// Item views are built once and tagged with a BeautyItemHolder; every field is
				// rebound below because a recycled view still shows the previous item.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.layout_beauty_item, null);
					
					holder = new BeautyItemHolder();
					holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
					holder.caiLayout = (LinearLayout) convertView.findViewById(R.id.ll_cai);
					holder.zanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);
	
					holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.rl_bottom);
					holder.topicText = (TextView) convertView.findViewById(R.id.tv_topic);
					holder.beautyImage = (ImageView) convertView.findViewById(R.id.iv_beauty);
					holder.kanIcon = (ImageView) convertView.findViewById(R.id.iv_kan);
					holder.picNumsText = (TextView) convertView.findViewById(R.id.tv_picnums);
					holder.kanText = (TextView) convertView.findViewById(R.id.tv_kan_times);
					holder.zanText = (TextView) convertView.findViewById(R.id.tv_zan_times);
					holder.caiText = (TextView) convertView.findViewById(R.id.tv_cai_times);
					holder.beautyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_beauty);
					holder.zanIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder.caiIcon = (ImageView) convertView.findViewById(R.id.iv_cai);
					holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
					holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.iv_favorite);
					holder.topLine = (View) convertView.findViewById(R.id.top_line);
					holder.bottomLine = (View) convertView.findViewById(R.id.bottom_line);
					holder.divider = (View) convertView.findViewById(R.id.divider);
					convertView.setTag(holder);
				}else{
					holder = (BeautyItemHolder) convertView.getTag();
				}

				if(beauty == null){
					convertView = null;
				}else{
					// The share icon is hidden for any app type id other than DFTT.
					if (!"DFTT".equals(AppConfig.appTypeId)) {
						holder.shareIcon.setVisibility(View.GONE);
					}
					bindTitle(beauty, holder);
					bindStats(beauty, holder);
					Log.e("tag", "beautyType==>" + beauty.getType());
					bindClickListeners(beauty, holder.zanIcon, holder.caiIcon, holder.zanText, holder.caiText, holder.shareIcon, holder.favoriteIcon, 
							holder.zanLayout, holder.caiLayout);
					
					bindPicture(beauty, holder);
	
					// Favorite state is asked of FavoritesManager with a TopNewsInfo built from
					// the item, the same conversion toggleFavorite uses.
					setFavoriteIcon(holder.favoriteIcon, FavoritesManager.getInstance().isFavorite(
							toTopNews(beauty)));
	
					// A new listener captures this position and item, replacing the one left from
					// the view's previous item.
					convertView.setOnClickListener(new ItemClickListener(position, beauty));
				}
			}
		
		}
		return convertView;
	}

	/**
	 * Text size comes from the text_size preference. The title takes the read color when the
	 * item's url appears in the comma-joined news_ids_cache string that ItemClickListener appends
	 * to; an empty url or empty cache gives the unread color.
	 */
	private void bindTitle(BeautyInfo beauty, BeautyItemHolder holder) {
		// 设置标题
		holder.topicText.setTextSize(PreferenceUtil.get(AppContext.getContext(),
				"text_size", AppContext.defaultTextSize));
		holder.topicText.setText(beauty.getTopic());

		// 文章阅读变色
		String newsIds = CacheUtil.getString(AppContext.getContext(),
				"news_ids_cache", "");
		String beautyId = beauty.getUrl();
		if (!TextUtils.isEmpty(beautyId) && !TextUtils.isEmpty(newsIds)
				&& CacheUtil.containsId(newsIds, beautyId)) {

			if (BaseApplication.isNightMode) {
				holder.topicText.setTextColor(context.getResources().getColor(R.color.item_selected_night));
			} else {
				holder.topicText.setTextColor(context.getResources().getColor(R.color.item_selected));
			}

		} else {
			if (BaseApplication.isNightMode) {
				holder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
			} else {
				holder.topicText.setTextColor(context.getResources().getColor(R.color.news_source_day));
			}
		}
	}

	/**
	 * Counts come straight from the item, so a view count raised by incrementViewCount appears on
	 * the next bind.
	 */
	private void bindStats(BeautyInfo beauty, BeautyItemHolder holder) {
		int seeTimes = beauty.getUrlpv();
		int zanTimes = beauty.getPraisecnt();
		int caiTimes = beauty.getTramplecnt();
		
		String seeStr, zanStr, caiStr;
		seeStr = formatCount(seeTimes);
		zanStr = formatCount(zanTimes);
		caiStr = formatCount(caiTimes);
		holder.kanText.setText(seeStr);
		holder.zanText.setText(zanStr);
		holder.caiText.setText(caiStr);
		
		// The praise and trample states are looked up by url in two separate caches and only
		// choose between pressed and plain icons; the counts are not adjusted by them.
		boolean mIsZan = cacheStore.isCached(beauty.getUrl(), "zan_url_cache");
		boolean mIsCai = cacheStore.isCached(beauty.getUrl(), "cai_url_cache");
		// 夜间模式
		if (BaseApplication.isNightMode) {
			holder.kanText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
			holder.zanText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
			holder.caiText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text_night));
			holder.kanIcon.setImageResource(R.drawable.beauty_item_see_night);
			holder.shareIcon.setImageResource(R.drawable.beauty_item_share_night);
			// 点赞显示状态
			if (mIsZan) {
				holder.zanIcon.setImageResource(R.drawable.beauty_item_parised_night);
			} else {
				holder.zanIcon.setImageResource(R.drawable.beauty_item_parise_night);
			}
			// 踩显示状态
			if (mIsCai) {
				holder.caiIcon.setImageResource(R.drawable.beauty_item_trampled_night);
			} else {
				holder.caiIcon.setImageResource(R.drawable.beauty_item_trample_night);
			}
		} else {
			holder.kanText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
			holder.zanText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
			holder.caiText.setTextColor(AppContext.getColor(R.color.beauty_item_bottom_text));
			holder.kanIcon.setImageResource(R.drawable.beauty_item_see);
			holder.shareIcon.setImageResource(R.drawable.beauty_item_share);

			// 点赞显示状态
			if (mIsZan) {
				holder.zanIcon.setImageResource(R.drawable.beauty_item_parised);
			} else {
				holder.zanIcon.setImageResource(R.drawable.beauty_item_parise);
			}
			// 踩显示状态
			if (mIsCai) {
				holder.caiIcon.setImageResource(R.drawable.beauty_item_trampled);
			} else {
				holder.caiIcon.setImageResource(R.drawable.beauty_item_trample);
			}
		}
	}

	private void bindPicture(BeautyInfo beauty, BeautyItemHolder holder) {
		holder.picNumsText.setText(String.valueOf(beauty.getPicnums()) + "图");
		ViewGroup.LayoutParams params = holder.beautyImage.getLayoutParams();

		float scare = context.getResources().getDisplayMetrics().density;
		// The width is the screen width minus 24dp of margin, and the height keeps the first
		// lbimg's aspect ratio. On a 1080px screen at density 3 the width is 1080-72=1008; a
		// 600x400 source then gives 1008*400/600=672. The context must be an Activity; without an
		// lbimg entry the height is left as it is.
		params.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - (int) (scare * 24);
		if(beauty.getLbimg().size()!=0){
			params.height = (params.width * beauty.getLbimg().get(0).getImgheight())/beauty.getLbimg().get(0).getImgwidth();
		}
		holder.beautyImage.setLayoutParams(params);

		// picUrl stays null without an lbimg entry; no load is started then, and the image view is
		// left as it was.
		String picUrl = null;
		if(beauty.getLbimg().size()!=0){
			picUrl = beauty.getLbimg().get(0).getSrc();
		}
		// 夜间模式
		if (BaseApplication.isNightMode) {
			holder.picNumsText.setTextColor(AppContext.getColor(R.color.beauty_item_picnums_text_night));
			holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_night);
			holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
			holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
			holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);
			if(!TextUtils.isEmpty(picUrl)){
				// Night mode dims the picture to 70% opacity and day mode sets full opacity, which
				// reused views need when the mode has changed.
				ViewHelper.setAlpha(holder.beautyImage, 0.7f);
				ImageLoader.loadImage(context, holder.beautyImage, picUrl);
			}
		} else {
			holder.picNumsText.setTextColor(AppContext.getColor(R.color.beauty_item_picnums_text));
			holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_day);
			holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
			holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
			holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);
			if(!TextUtils.isEmpty(picUrl)){
				ViewHelper.setAlpha(holder.beautyImage, 1.0f);
				ImageLoader.loadImage(context, holder.beautyImage, picUrl);
			}
		}
	}

	/**
	 * Counts of 10000 and above are shown in units of ten thousand using integer division. For
	 * example, 25300 becomes "2" followed by the beauty_item_ten_thousand string, while 9999 stays
	 * "9999"; the remainder is dropped, not rounded.
	 */
	private String formatCount(int count) {
		String str;
		if (count >= 10000) {
			str = String.valueOf(count / 10000) + AppContext.getString(R.string.beauty_item_ten_thousand);
		} else {
			str = String.valueOf(count);
		}
		return str;
	}

	private void bindClickListeners(BeautyInfo beauty, ImageView zanIcon, ImageView caiIcon, TextView zanText, TextView caiText,
			ImageView shareIcon, ImageView favoriteIcon, LinearLayout zanLayout, LinearLayout caiLayout) {

		// Each bind attaches new listeners holding this adapter and the current item.
		zanLayout.setOnClickListener(new PraiseClickListener(this,beauty,zanText,zanIcon));
		caiLayout.setOnClickListener(new TrampleClickListener(this, beauty, caiText, caiIcon));
		favoriteIcon.setOnClickListener(new FavoriteClickListener(this, beauty, favoriteIcon));
		shareIcon.setOnClickListener(new ShareClickListener(this, beauty));
	}

	/**
	 * Builds the TopNewsInfo used for favorite lookup, adding and removal. The date is the current
	 * time formatted as yyyy-MM-dd HH:mm, not the item's own date.
	 */
	private TopNewsInfo toTopNews(BeautyInfo beauty) {
		TopNewsInfo topNewsInfo = new TopNewsInfo();
		topNewsInfo.setType(beauty.getType());
		topNewsInfo.setUrl(beauty.getUrl());
		topNewsInfo.setRowkey(beauty.getRowkey());
		topNewsInfo.setLbimg(beauty.getLbimg());

		long time = System.currentTimeMillis();
		SimpleDateFormat format;
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String d1 = format.format(new Date(time));
		topNewsInfo.setDate(d1);
		topNewsInfo.setTopic(beauty.getTopic());
		
		return topNewsInfo;
	}

	/**
	 * Set by share and read by showShareDialog, so share must run first for the dialog to carry
	 * this item's link.
	 */
	private String shareUrl;
	/**
	 * Assigned only while logged in, so otherwise it keeps the value from an earlier share or
	 * stays null.
	 */
	private String accountId;

	protected void share(BeautyInfo beauty) {
		shareUrl = beauty.getUrl();
		AccountManager accountManager = AccountManager.getInstance(context);
		LoginInfo loginInfo = accountManager.getLoginInfo(context);
		if (accountManager.isLoggedIn()) {
			accountId = loginInfo.getAccid();
		}

		// Any query string is cut off before the share parameters are appended: for a url
		// a.html?x=1 the result starts with a.html?ttaccid=.
		if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("?")) {
			shareUrl = shareUrl.substring(0, shareUrl.indexOf("?"));
		}

		String str = null;
		shareUrl = shareUrl + "?ttaccid=" + accountId + "&apptypeid=" + AppConfig.appTypeId
				+ "&fr=" + str;
		shareOrPrompt(beauty);
	}

	private void shareOrPrompt(BeautyInfo beauty) {
		// The share dialog is skipped when a login prompt was shown instead.
		if (!shouldPromptLogin(beauty)) {
			showShareDialog(beauty);
		}
	}

	private boolean shouldPromptLogin(BeautyInfo beauty) {
		// Because of the short-circuit, showPromptDialog runs only for logged-out users, and when
		// it shows the dialog it uses up the one-time flag.
		return !AccountManager.getInstance(context).isLoggedIn()
				&& showPromptDialog(beauty);
	}

	final void showShareDialog(BeautyInfo beauty) {
		CustomShareByDialogForNews customShare = new CustomShareByDialogForNews(context,
				"5");
		customShare.setTitle(context.getString(R.string.app_name));
		customShare.setText(beauty.getTopic());
		customShare.setSubTitle(beauty.getTopic());
		// Needs a non-empty lbimg list, and shareUrl must already hold the link built by share.
		customShare.setImageUrl(beauty.getLbimg().get(0).getSrc());
		customShare.setDefaultShareType();
		customShare.setUrl(shareUrl);
		customShare.setFrom(0);
		customShare.setNewsType("meinv");
		customShare.setLogShareUrl(beauty.getUrl());
		customShare.showShareDialog();
	}

	private boolean showPromptDialog(BeautyInfo beauty) {
		FirstRunPreference pref = FirstRunPreference.getInstance(context
				.getApplicationContext());
		boolean result;
		// The flag is cleared before the dialog opens, so later logged-out shares go straight to
		// the share dialog.
		if(pref.isShareEnabled()){
			pref.setShareEnabled(false);

			final LoginDialog promptDialog = new LoginDialog(context);
			promptDialog.setLoginListener(new BeautyLoginCallback(this, beauty));
			promptDialog.show();
			result = true;
		}else{
			result = false;
		}
	
		return result;
	}

	final void openLogin() {
		// The host Activity receives request code 1 in onActivityResult; context must be an
		// Activity.
		Intent intent = new Intent(context, LoginActivity.class);
		((Activity) context).startActivityForResult(intent, 1);
		((Activity) context).overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	class BeautyItemHolder {
		public LinearLayout caiLayout;
		public LinearLayout zanLayout;
		public ImageView zanIcon;
		public ImageView caiIcon;
		public ImageView shareIcon;
		public ImageView favoriteIcon;
		public LinearLayout bottomLayout;
		public TextView topicText;
		public ImageView beautyImage;
		public ImageView kanIcon;
		public TextView picNumsText;
		public TextView kanText;
		public TextView zanText;
		public TextView caiText;
		public RelativeLayout beautyLayout;
		public LinearLayout itemLayout;
		public View divider;
		public View topLine;
		public View bottomLine;
	}

	class ItemClickListener implements View.OnClickListener {

		final BeautyListAdapter adapter = BeautyListAdapter.this;
		BeautyInfo beautyInfo;
		int position;

		public ItemClickListener(int position, BeautyInfo beautyInfo) {
			this.beautyInfo = beautyInfo;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Marks the item read by appending its url to the comma-joined news_ids_cache,
			// skipping urls already present; bindTitle reads this to pick the title color.
			String newsIds = CacheUtil.getString(AppContext.getContext(),
					"news_ids_cache", "");
			String beautyId = beautyInfo.getUrl();
			if (TextUtils.isEmpty(newsIds)) {
				CacheUtil.putString(AppContext.getContext(),
						"news_ids_cache", beautyId);
			} else if (!CacheUtil.containsId(newsIds, beautyId)) {
				String temp = newsIds + "," + beautyId;
				CacheUtil.putString(AppContext.getContext(),
						"news_ids_cache", temp);
			}

			// The view count is raised only in the backing list; AdapterRefreshRunnable is posted
			// on the app handler to run 300 ms later.
			incrementViewCount(position);
			AppContext.getHandler().postDelayed(new AdapterRefreshRunnable(this), 300);
			Intent intent;
			intent = new Intent(AppContext.getContext(), BeautyWebActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("ver", DeviceUtil.getVersionName(context));
			// idx is the list position as a string, which counts any head rows before the item.
			bundle.putString("idx", String.valueOf(position));
			bundle.putString("imei", DeviceUtil.getDeviceId());
			bundle.putString("url", beautyInfo.getUrl());
			bundle.putString("topic", beautyInfo.getTopic());
			bundle.putString("date", beautyInfo.getDate());
			
			if(listType == 2){
				bundle.putString("type", "subscribe");
			}else{
				bundle.putString("type", "search");
			}
			bundle.putString("recommendtype", "-1");
			
			// Requires at least one lbimg entry.
			bundle.putString("imageurl", beautyInfo.getLbimg().get(0).getSrc());
			intent.putExtra("topnewsinfo", bundle);

			// The activity stack is cleared before the detail screen starts; context must be an
			// Activity for the transition call.
			ActivityStack.clearActivities();
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		}

	}

	void toggleFavorite(BeautyInfo beauty, ImageView favoriteIcon) {
		// Without a network, only a toast is shown and no favorite state changes.
		if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			AppContext.showToast(AppContext
					.getString(R.string.net_not_connect));
			return;
		}

		TopNewsInfo topNewsInfo = toTopNews(beauty);

		// When the item is not yet a favorite, usage code 3 is reported and it is added; otherwise
		// code 4 is reported and it is removed through toggleFavorite. The callbacks switch the
		// icon once a true result comes back.
		if (!FavoritesManager.getInstance().isFavorite(topNewsInfo)) {
			// 收藏新闻
			UsageReporter.reportStats("3", null);
			AddFavoriteCallback callback = new AddFavoriteCallback(
					context, progressDialog, favoriteIcon, beauty);
			FavoritesManager.getInstance().addFavorite(
					topNewsInfo, callback);
		} else {

			UsageReporter.reportStats("4", null);
			// 取消收藏
			CancelFavoriteCallback callback = new CancelFavoriteCallback(
					context, progressDialog, favoriteIcon, beauty);
			FavoritesManager.getInstance().toggleFavorite(
					topNewsInfo, callback);
		}

	}

	/**
	 * Picks one of four drawables from the favorite state and night mode.
	 */
	private void setFavoriteIcon(ImageView favoriteIcon,
			boolean isFavorite) {

		if (isFavorite) {
			if (BaseApplication.isNightMode) {
				favoriteIcon
						.setImageResource(R.drawable.beauty_item_favorited_night);
			} else {
				favoriteIcon
						.setImageResource(R.drawable.beauty_item_favorited);
			}

		} else {
			if (BaseApplication.isNightMode) {
				favoriteIcon
						.setImageResource(R.drawable.beauty_item_favorite_night);
			} else {
				favoriteIcon.setImageResource(R.drawable.beauty_item_favorite);
			}
		}

	}

	private void incrementViewCount(int position) {
		// Positions at or beyond the list size, such as the footer, are ignored.
		if(beauties != null && beauties.size()>position){
			BeautyInfo info = beauties.get(position);
			info.setUrlpv(info.getUrlpv() + 1);
		}

	}

	/**
	 * The icon is switched to not-favorite only when the result is true. The result must be a
	 * Boolean, since it is unboxed; on false, base handling decides whether the call is consumed.
	 */
	class CancelFavoriteCallback extends AccountCallback {

		private ImageView icon;
		private BeautyInfo beautyInfo;

		public CancelFavoriteCallback(Context context, Dialog progressDialog,
				ImageView icon, BeautyInfo beautyInfo) {
			super(context, progressDialog);
			this.icon = icon;
			this.beautyInfo = beautyInfo;

		}

		@Override
		public boolean OnSucess(Object result) {
			boolean consume = true;
			if ((boolean) result) {
				setFavoriteIcon(icon, false);
				AppContext
						.showToast(AppContext
								.getString(R.string.favorites_cancel_success));
			} else {
				consume = super.OnSucess();
			}
			return consume;
		}

		@Override
		public boolean onError(int type) {
			boolean consume = true;
			consume = super.onError(type);
			return consume;
		}
	}

	/**
	 * The icon is switched to favorite only when the result is true. On false, base handling
	 * decides whether the call is consumed.
	 */
	class AddFavoriteCallback extends AccountCallback {

		private ImageView icon;
		private BeautyInfo beautyInfo;

		public AddFavoriteCallback(Context context, Dialog progressDialog,
				ImageView icon, BeautyInfo beautyInfo) {
			super(context, progressDialog);
			this.icon = icon;
			this.beautyInfo = beautyInfo;
		}

		@Override
		public boolean OnSucess(Object result) {
			boolean consume = true;
			if ((boolean) result) {
				setFavoriteIcon(icon, true);
				AppContext.showToast(AppContext
						.getString(R.string.favorites_success));
			} else {
				consume = super.OnSucess(result);
			}

			return consume;
		}

		@Override
		public boolean onError(int type) {
			boolean consume = true;
			consume = super.onError(type);
			return consume;
		}

	}

	class LoadMoreClickListener implements View.OnClickListener {
		LoadMoreHolder holder;

		public LoadMoreClickListener(LoadMoreHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {

			// The footer switches to the spinner at once, but loadFailed stays set until the next
			// non-empty addItems, so a rebind before then shows the error again.
			holder.loadMoreView.setVisibility(View.VISIBLE);
			holder.errorText.setVisibility(View.GONE);
			loadMoreListener.onLoadMore();
		}
	}
}
