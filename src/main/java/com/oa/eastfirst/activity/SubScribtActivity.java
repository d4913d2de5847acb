/*
 * Shows the news or picture feed for one channel, read from the "subcatalog" extra, and lets the
 * user subscribe to it or cancel from the title bar. onCreate looks the channel up in the
 * subscribed and unsubscribed lists of ChannelManager2. That lookup sets the button state and
 * decides whether loadData calls NewsListRequest or the paged BeautyListRequest. NewsListCallback
 * passes each response to onNewsLoaded or onBeautyLoaded, which add a header row and switch from
 * the overlay to the list through showState. With from type 2, a split-words request runs
 * alongside, and isSplitSucess, searchSucceeded and headerAdded make sure its row lands at index 1
 * whichever result arrives first.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.analytics.agent.StatsAgent;
import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.account.request.BeautyListRequest;
import com.oa.eastfirst.account.request.NewsListRequest;
import com.oa.eastfirst.account.request.SplitWordsRequest;
import com.oa.eastfirst.adapter.BeautyListAdapter;
import com.oa.eastfirst.adapter.NewsListAdapter3;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.news.cache.PreloadController;
import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class SubScribtActivity extends BaseActivity implements AbsListView.OnScrollListener {
	List<TitleInfo> subscribedTitles;
	private List<TitleInfo> savedTitles;
	public ImageView leftButton;
	public TextView titleTitlebar;
	private ImageView titleBgView;
	Drawable addDrawableDay;
	Drawable cancelDrawableDay;
	Drawable addDrawableNight;
	Drawable cancelDrawableNight;
	XListView listView;
	private NewsListAdapter3 newsAdapter;
	private ChannelManager2 dataManager;
	/**
	 * 0 means not subscribed and 1 subscribed; readIntentExtras sets it from the subscribed list,
	 * and the title button's label and click action follow it.
	 */
	int subscribeState = 0;
	String channelName = "";
	View contentSearchView;
	NewsSearchInfo searchInfo;
	ImageView imgSearchView;
	TextView textSearchView;
	/**
	 * Set once loadData has sent a request; callbacks that run while it is false only clear
	 * loading.
	 */
	boolean requested = false;
	/**
	 * Value of the "from" extra, default 0: 2 makes a fresh load also request split words, and 4
	 * changes the statistic code sent on cancel.
	 */
	int fromType;
	/**
	 * Paging cursors taken from the last item of the previous nonempty response and passed to
	 * BeautyListRequest; a fresh load clears newsKey but not endKey.
	 */
	String endKey = null;
	String newsKey = null;
	int isSearch;
	int itemCount = 0;
	View titlebar;
	/**
	 * False when the channel is the picture channel, is in the unsubscribed list, or is subscribed
	 * with columntype 0; loadData then uses BeautyListRequest with the stored type.
	 */
	boolean useNewsApi = true;
	/**
	 * Page sent to BeautyListRequest: reset to 1 on a fresh load and raised by one per load-more,
	 * so a fresh load followed by two load-mores asks for pages 1, 2 and 3.
	 */
	int pageNo = 1;

	/**
	 * Needs channelName and subscribeState from readIntentExtras, so onCreate calls it after that
	 * method; subscribeButton is found here, before bindClickListeners attaches its listener.
	 */
	private void findTitleViews() {
		addDrawableDay = getResources().getDrawable(R.drawable.subscribt_add_white_day);
		cancelDrawableDay = getResources().getDrawable(R.drawable.subscribt_cancel_white_day);
		addDrawableNight = getResources().getDrawable(R.drawable.subscribt_add_blue_night);
		cancelDrawableNight = getResources().getDrawable(R.drawable.subscribt_cancel_blue_night);
		titlebar = findViewById(R.id.titlebar);
		titleBgView = (ImageView) findViewById(R.id.bg_title);
		leftButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleTitlebar = (TextView) findViewById(R.id.text_titlebar_title);
		subscribeButton = (TextView) findViewById(R.id.text_titlebar_right);
		titleTitlebar.setText(channelName);

		subscribeButton.setVisibility(View.VISIBLE);
		updateSubscribeButton();
	}

	private void updateSubscribeButton() {
		// The night resources are used when isNightMode is true. "订阅" is shown for state 0,
		// "取消" otherwise.
		if (BaseApplication.isNightMode) {
			if (subscribeState == 0) {
				subscribeButton.setText("订阅");
			} else {
				subscribeButton.setText("取消");
			}
			subscribeButton.setTextColor(getResources().getColor(R.color.common_text_red_night));
			subscribeButton.setBackgroundResource(R.drawable.bg_btn_subscribt_night);
		} else {
			if (subscribeState == 0) {
				subscribeButton.setText("订阅");
			} else {
				subscribeButton.setText("取消");
			}
			subscribeButton.setTextColor(getResources().getColor(R.color.common_bg_white_day));
			subscribeButton.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
		}

	}

	/**
	 * Undoes a subscription: resets the channel's offline download progress, puts the button back
	 * to the subscribe label and state 0, removes the channel from ChannelManager2 and reports a
	 * statistic. The only caller passes subscribeButton as view, so the colours set on the field
	 * land on the same button.
	 */
	protected void cancelSubscribe(String channelName, TextView view) {
		TitleInfo titleinfo;
		int indexOf = AppContext.indexOfChannel(subscribedTitles, channelName);
		// The download reset runs only when the channel is found at an index above 0 that is still
		// inside the list.
		if (indexOf > 0 && subscribedTitles.size() > indexOf) {
			titleinfo = subscribedTitles.get(indexOf);
			OfflineDownloadManager.getInstance().resetChannelProgress(channelName, titleinfo.getType());
		}
		view.setText("");
		if (BaseApplication.isNightMode) {
			view.setText("订阅");
			subscribeButton.setTextColor(getResources().getColor(R.color.common_text_red_night));
			subscribeButton.setBackgroundResource(R.drawable.bg_btn_subscribt_night);
		} else {

			view.setText("订阅");
			subscribeButton.setTextColor(getResources().getColor(R.color.common_bg_white_day));
			subscribeButton.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
		}
		subscribeState = 0;
		// The entry passed to removeChannel is built from the name alone, with no type or column
		// data.
		titleinfo = new TitleInfo();
		titleinfo.setName(channelName);
		dataManager.removeChannel(titleinfo);
		AppContext.showToast("取消订阅");

		// From type 4 sends statistic code 18; every other from type, 0 included, sends 17.
		if (fromType == 4) {
			AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl,
					18, channelName, 0, mainType);
		} else if (fromType == 0) {
			AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl,
					17, channelName, 0, mainType);
		} else {
			AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl,
					17, channelName, 0, mainType);
		}
	}

	/**
	 * Builds an entry whose type is the lowercase pinyin of the name and inserts it with
	 * insertChannel. If the channel is already stored as unsubscribed, that stored entry is taken
	 * out of savedTitles and reused with its own type, marked selected and given columntype 0.
	 * Otherwise the new entry gets columntype 1. readIntentExtras sends subscribed columntype-0
	 * channels to BeautyListRequest, so this choice decides which API a later visit uses.
	 */
	private void subscribe(String channelName) {
		String category = "";
		TitleInfo titleinfo = new TitleInfo(PinyinUtils.toPinyin(channelName).toLowerCase(), channelName, category, 1,
				mainType);
		Log.e("tag", "constant=====>" + channelName);
		if (savedTitles.contains(titleinfo)) {
			int indexOf = savedTitles.indexOf(titleinfo);
			titleinfo = savedTitles.remove(indexOf);
			Log.e("tag", "constant=====>");
			titleinfo.setSelected(1);
			titleinfo.setColumntype(0);
		} else {
			titleinfo.setColumntype(1);
		}
		// The picture channel always ends up with type "meinv" and columntype 0, whichever branch
		// ran above.
		String weinvChineseName = getResources().getString(R.string.channel_name_meinv);
		if (weinvChineseName.equals(channelName)) {
			titleinfo.setType("meinv");
			titleinfo.setSelected(1);
			titleinfo.setColumntype(0);
		}
		titleinfo.setShowbadge(true);
		dataManager.insertChannel(titleinfo, 2);
	}

	public TextView subscribeButton;
	String imageUrl = "";

	private PreloadController<NewsSearchInfo.NewsData> listAnimHelper;

	/**
	 * Clears isSplitSucess before sending, so onNewsLoaded takes its deferred branch unless
	 * SplitWordsCallback has already succeeded.
	 */
	private void requestSplitWords() {
		isSplitSucess = false;
		new SplitWordsRequest().send(this, channelName, new SplitWordsCallback(
				this, null));
	}

	String stKey = "";
	String lastCol = "";
	String splitWordsArr = "";

	/**
	 * Reads the catalog entry and the from type and works out subscribeState and useNewsApi. It
	 * reads dataManager, so onCreate must assign that first. The catalog object is looked up
	 * directly in the TitleInfo lists with contains and indexOf.
	 */
	private void readIntentExtras() {
		fromType = getIntent().getIntExtra("from", 0);
		catalogInfo = (SubscribtCatalogInfo) getIntent().getSerializableExtra(
				"subcatalog");
		channelName = catalogInfo.getTitle();
		isSearch = catalogInfo.getIsSearch();
		imageUrl = catalogInfo.getImg();
		mainType = catalogInfo.getMaintype();
		subscribedTitles = dataManager.getSubscribedChannels();
		savedTitles = dataManager.getUnsubscribedChannels();
		subscribeState = 0;
		// A stored unsubscribed entry gives its type to catalogInfo, which BeautyListRequest later
		// sends.
		if (savedTitles != null && savedTitles.contains(catalogInfo)) {
			int indexOf = savedTitles.indexOf(catalogInfo);
			catalogInfo.setType(savedTitles.get(indexOf).getType());

			useNewsApi = false;
		}

		String weinvChineseName = getResources().getString(R.string.channel_name_meinv);
		if (weinvChineseName.equals(catalogInfo.getTitle())) {
			useNewsApi = false;
		}

		// Checked last, so the type of a subscribed columntype-0 entry overrides one copied from
		// the unsubscribed list.
		if (subscribedTitles != null && subscribedTitles.contains(catalogInfo)) {
			int indexOf = subscribedTitles.indexOf(catalogInfo);
			TitleInfo titleInfo = subscribedTitles.get(indexOf);

			subscribeState = 1;
			if (titleInfo.getColumntype() == 0) {
				catalogInfo.setType(subscribedTitles.get(indexOf).getType());
				useNewsApi = false;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseApplication.isNightMode) {
			setTheme(R.style.night_feedback);
		} else {
			setTheme(R.style.day_feedback);
		}
		// The theme is set before setContentView so the inflated layout takes the night or day
		// style.
		setContentView(R.layout.activity_subscribt);
		AppContext.applyTheme(this);
		dataManager = ChannelManager2.getInstance(this);
		// Order matters: readIntentExtras needs dataManager, findTitleViews needs channelName and
		// subscribeState, findListViews starts the first load, and bindClickListeners needs the
		// buttons found above.
		readIntentExtras();
		findTitleViews();
		findListViews();
		bindClickListeners();
	}

	SubscribtCatalogInfo catalogInfo;
	String mainType = "";

	private void bindClickListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		subscribeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label and state change before subscribe runs; both mode branches set the
				// same text and differ only in colours.
				if (subscribeState == 0) {
					if (BaseApplication.isNightMode) {
						subscribeButton.setText("取消");
						subscribeButton.setTextColor(getResources().getColor(R.color.common_text_red_night));
						subscribeButton.setBackgroundResource(R.drawable.bg_btn_subscribt_night);
					} else {

						subscribeButton.setText("取消");
						subscribeButton.setTextColor(getResources().getColor(R.color.common_bg_white_day));
						subscribeButton.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
					}
					subscribeState = 1;

					subscribe(channelName);

				} else {
					cancelSubscribe(channelName, subscribeButton);
				}
			}
		});
	}

	/**
	 * Starts true, so unless requestSplitWords clears it, onNewsLoaded shows the list as soon as
	 * the news arrives.
	 */
	boolean isSplitSucess = true;

	@Override
	public void onBackPressed() {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Registers this screen as BaseApplication.currentActivity each time it comes to the
		// front.
		BaseApplication.currentActivity = this;
		super.onResume();
		StatsAgent.onResume(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void update(NotifyMsgEntity msg) {
		super.update(msg);
		int msgCode = msg.getCode();
		// recreate() runs onCreate again, which picks the style from isNightMode once more. It
		// exists only from API 11, hence the version check.
		if (msgCode == 17
				|| msgCode == 11) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	View rootView;

	private void findListViews() {
		rootView = findViewById(R.id.root_view);
		contentSearchView = findViewById(R.id.content_onsearch);
		imgSearchView = (ImageView) findViewById(R.id.img_onsearch);
		textSearchView = (TextView) findViewById(R.id.text_onsearch);
		listView = (XListView) findViewById(R.id.listview_news);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnScrollListener(this);
		loadData(false);
		refreshAdapters();
	}

	/**
	 * Re-applies the theme and the root background for the current mode and redraws whichever
	 * adapters exist; before the first successful load both may still be null.
	 */
	public void refreshAdapters() {
		AppContext.applyTheme(this);
		if (BaseApplication.isNightMode) {
			rootView.setBackgroundResource(R.color.bg_news_night);
		} else {
			rootView.setBackgroundResource(R.color.bg_news_day);
		}
		if (null != newsAdapter) {
			newsAdapter.notifyDataSetChanged();
		}
		if (beautyAdapter != null) {
			beautyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the keys from the latest news response; loadData passes stKey, lastCol and
	 * splitWordsArr to the next NewsListRequest.
	 */
	public void setSearchKeys(String channelName, String stKey, String lastCol,
			String splitWordsArr) {
		this.channelName = channelName;
		this.stKey = stKey;
		this.lastCol = lastCol;
		this.splitWordsArr = splitWordsArr;
	}

	/**
	 * Maps a screen state to overlay and list visibility: 2 hides both, 3 shows only the list, and
	 * 4 to 6 show only the overlay with the loading, network-error or no-result image. Any other
	 * value changes nothing. Each call with 3 builds a new list adapter.
	 */
	void showState(int state) {
		switch (state) {
		case 2:// to request
			showOverlay(false, STATE_TO_REQUEST);
			showList(false);
			break;
		case 3:// request success
			showOverlay(false, STATE_TO_REQUEST);
			showList(true);
			break;
		case 4:// requesting
			showOverlay(true, STATE_TO_REQUEST);
			showList(false);
			break;
		case 5:// network failed
			showOverlay(true, STATE_NETWORK_FAILED);
			showList(false);
			break;
		case 6:// no news
			showOverlay(true, STATE_NO_NEWS);
			showList(false);
			break;
		default:
			break;
		}
	}

	/**
	 * The overlay kinds reuse the numbers of the showState cases that display them.
	 */
	private static final int STATE_TO_REQUEST = 4;
	private static final int STATE_NETWORK_FAILED = 5;
	private static final int STATE_NO_NEWS = 6;

	/**
	 * The overlay becomes visible at once, while its drawable loads on a new thread and reaches
	 * handler as a message whose what is the overlay kind. An unknown kind shows the overlay
	 * without loading any image.
	 */
	private void showOverlay(boolean show, int stateType) {
		if (!show) {
			contentSearchView.setVisibility(View.GONE);
		} else {
			contentSearchView.setVisibility(View.VISIBLE);
			switch (stateType) {
			case STATE_TO_REQUEST:
				new Thread(new DrawableLoader(R.drawable.frame_anim, stateType))
						.start();
				break;
			case STATE_NETWORK_FAILED:
				new Thread(new DrawableLoader(
						R.drawable.load_network_error, stateType)).start();
				break;
			case STATE_NO_NEWS:
				new Thread(new DrawableLoader(R.drawable.search_no_result,
						stateType)).start();
				break;
			}
		}
	}

	private void showList(boolean show) {
		if (!show) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			String weinvChineseName = getResources().getString(
					R.string.channel_name_meinv);
			// Picks the adapter by comparing the title with the channel_name_meinv resource; the
			// picture adapter is built on beautyList, which onBeautyLoaded refills in place.
			if (catalogInfo.getTitle().equals(weinvChineseName)) {
				beautyAdapter = new BeautyListAdapter(
						SubScribtActivity.this, beautyList,
						2);
				beautyAdapter
						.setLoadMoreListener(new SubScribtRefreshListener(
								SubScribtActivity.this));
				listView.setAdapter(beautyAdapter);
				beautyAdapter.notifyDataSetChanged();
			} else {
				// A new adapter wraps the current searchInfo, so every call replaces the previous
				// adapter.
				newsAdapter = new NewsListAdapter3(
						SubScribtActivity.this, searchInfo,
						2, 2,
						subscribedTitles, savedTitles);
				newsAdapter
						.setLoadMoreListener(new SubScribtLoadMoreListener(
								SubScribtActivity.this));
				listView.setAdapter(newsAdapter);

				// The preload helper is created once and reused, but it is bound again to each new
				// adapter's list.
				if (null == listAnimHelper) {
					listAnimHelper = new PreloadController<NewsSearchInfo.NewsData>();
				}
				if (null != newsAdapter)
					listAnimHelper.bindListView(listView,
							newsAdapter.getNewsList());
				newsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Loads one drawable off the main thread and posts it to handler with the overlay kind as the
	 * message code, so the result reaches the main thread through handler.
	 */
	class DrawableLoader implements Runnable {
		private int drawableRes;
		private int messageWhat;

		public DrawableLoader(int drawableRes, int messageWhat) {
			super();
			this.drawableRes = drawableRes;
			this.messageWhat = messageWhat;
		}

		@Override
		public void run() {
			Drawable drawable = getResources().getDrawable(drawableRes);
			handler.obtainMessage(messageWhat, drawable).sendToTarget();
		}
	}

	Handler handler = new SubScribtHandler(this);
	boolean searchSucceeded = false;
	boolean headerAdded = false;
	boolean loading = false;

	Callback<SimpleHttpResposeEntity> requestCallback = new SimpleHttpResponseCallback(
			this);

	NewsSearchInfo.NewsData splitWordsItem;

	/**
	 * Starts a fresh load (append false) or a load-more (append true). A fresh load shows the
	 * loading overlay and, for from type 2, also asks for split words. After sending, headerAdded
	 * and searchSucceeded go back to false so the coming results can show the list and add the
	 * header again.
	 */
	public void loadData(final boolean append) {
		if (!append) {
			showState(4);
			if (fromType == 2) {
				requestSplitWords();
			}
		}
		Log.e("tag", channelName + "====>" + PinyinUtils.toPinyin(channelName));
		loading = true;
		if (useNewsApi) {
			NewsListRequest request = new NewsListRequest();
			request.send(this, channelName, stKey, lastCol, splitWordsArr,
					mainType, new NewsListCallback(this, append, null));
		} else {
			if (append) {
				pageNo++;
			} else {
				pageNo = 1;
				newsKey = null;
			}

			// itemCount is the size of the last nonempty page; it is sent as text, and so is
			// pageNo.
			BeautyListRequest request = new BeautyListRequest(this, endKey,newsKey, "" + pageNo,
					"" + itemCount, catalogInfo.getType(), new NewsListCallback(this, append, null));
			request.send();
		}
		requested = true;
		headerAdded = false;
		searchSucceeded = false;
	}

	/**
	 * Handles a news response. The last item gives the next paging keys and the response gives the
	 * next search keys. A load-more appends to the adapter. A fresh load inserts a header row
	 * built from the channel name and image at index 0, and the split-words row at index 1 when
	 * one exists, then shows the list. Always returns true.
	 */
	private boolean onNewsLoaded(boolean append, Object o) {
		searchInfo = (NewsSearchInfo) o;
		List<NewsSearchInfo.NewsData> list = searchInfo.getNewsList();
		if (list != null && list.size() > 0) {
			endKey = list.get(list.size() - 1).getEndKey();
			newsKey = list.get(list.size() - 1).getNewsKey();
			itemCount = list.size();
		}
		setSearchKeys(channelName, searchInfo.getStkey(),
				searchInfo.getLastcol(), searchInfo.getSplitwordsarr());
		if (append) {
			newsAdapter.appendNewsList(list);
		} else {
			// A fresh load with a null list shows the no-result overlay; an empty but non-null
			// list still gets a header row and is shown.
			if (list == null) {
				showState(6);
				return true;
			}
			List<Image> miniimgList = new ArrayList<Image>();
			Image image = new Image();
			image.setSrc(imageUrl);
			miniimgList.add(image);
			searchInfo
					.getNewsList()
					.add(0,
							new NewsSearchInfo.NewsData(
									"", channelName, "",
									"", "", miniimgList,
									0, null, 0));
			searchSucceeded = true;
			Log.e("tag", "isSearchSucess====>true");
			// When split words were not requested or have already arrived, the list is shown now;
			// otherwise showing is left to SplitWordsCallback or the delayed task.
			if (isSplitSucess) {
				Log.e("tag", "splitSucess====>first");
				if (splitWordsItem != null && splitWordsItem.getSplitWords() != null
						&& splitWordsItem.getSplitWords().size() > 0) {
					searchInfo.getNewsList().add(1, splitWordsItem);
				}
				showState(3);
				if (null == listAnimHelper) {
					listAnimHelper = new PreloadController<NewsSearchInfo.NewsData>();
				}
				// showState(3) creates newsAdapter, so this fill must come after it.
				if (null != newsAdapter)
					listAnimHelper.fillNewsList(newsAdapter.getNewsList(),
							null, 0, 7);
				headerAdded = true;
			} else {
				// Posted on a Handler created on the current thread, to run after 2000 ms.
				new Handler().postDelayed(new SubScribtDelayedLoadTask(this),
						2000);
			}
		}
		return true;
	}

	List<BeautyInfo> beautyList = new ArrayList<BeautyInfo>();
	private BeautyListAdapter beautyAdapter;

	/**
	 * Handles a picture-channel response. A fresh load refills beautyList in place with a "head"
	 * row carrying the channel image at index 0, followed by the results, so the adapter created
	 * in showList sees the change. A load-more passes the list to the adapter instead. The list is
	 * shown only on the first fresh result after loadData reset headerAdded.
	 */
	private boolean onBeautyLoaded(boolean append, Object o) {
		List<BeautyInfo> list = (List<BeautyInfo>) o;
		if (list != null && list.size() > 0) {
			endKey = list.get(list.size() - 1).getEndKey();
			newsKey = list.get(list.size() - 1).getNewKey();
			itemCount = list.size();
		}
		if (append) {
			beautyAdapter.addItems(list);
		} else {
			beautyList.clear();
			List<Image> miniimgList = new ArrayList<Image>();
			Image image = new Image();
			image.setSrc(imageUrl);
			miniimgList.add(image);

			BeautyInfo headData = new BeautyInfo();
			headData.setType("head");
			headData.setMiniimg(miniimgList);
			beautyList.add(0, headData);

			beautyList.addAll(list);
			searchSucceeded = true;
			Log.e("tag", "isSearchSucess====>true");
			if (!headerAdded) {
				showState(3);
				headerAdded = true;
			}
		}
		return true;
	}

	/**
	 * One instance per request, remembering whether it was a load-more, so success and failure go
	 * to the append or fresh-load handling of that request.
	 */
	class NewsListCallback extends AccountCallback {
		boolean append;

		public NewsListCallback(Context context, boolean append, Dialog dialog) {
			super(context, dialog);
			this.append = append;
		}

		@Override
		public boolean OnSucess(Object o) {
			loading = false;
			if (!requested) {
				return true;
			} else {
				// Picture and news responses are told apart by the catalog title, not by
				// useNewsApi.
				if (catalogInfo.getTitle().equals("美女")) {
					onBeautyLoaded(append, o);
				} else {
					onNewsLoaded(append, o);
				}
			}
			return super.OnSucess(o);
		}

		public NewsListAdapter3 getNewsAdapter() {
			return newsAdapter;
		}

		/** A failed load-more clears the footer of the adapter the list shows. */
		void appendFailed() {
			if (catalogInfo.getTitle().equals("美女")) {
				beautyAdapter.addItems(null);
			} else {
				getNewsAdapter().appendNewsList(null);
			}
		}

		@Override
		public boolean onError(int errorCode) {
			loading = false;
			if (!requested)
				return true;
			if (append) {
				appendFailed();
			} else {
				// Error code 6 gets the no-result overlay and any other code the network-failure
				// overlay; a failed load-more keeps the current list and only updates the adapter.
				if (errorCode == 6) {
					showState(6);
				} else {
					showState(5);
				}
			}
			return true;
		}

		@Override
		public boolean onNotWorkError() {
			loading = false;
			if (!requested)
				return true;
			if (append) {
				appendFailed();
			} else {
				showState(5);
			}
			return true;
		}
	}

	/**
	 * Wraps the split words in an otherwise empty NewsData row kept in splitWordsItem, so
	 * onNewsLoaded can still insert it if the news arrives later.
	 */
	class SplitWordsCallback extends AccountCallback {
		public SplitWordsCallback(Context context, Dialog dialog) {
			super(context, dialog);
		}

		@Override
		public boolean OnSucess(Object o) {
			List<String> list = (List<String>) o;
			splitWordsItem = new NewsSearchInfo.NewsData(
					"", "",
					"", "", "", null, 0, "", 0);
			splitWordsItem.setSplitWords(list);
			Log.e("tag", "isSplitSucess====>true");
			// The flag is set even for an empty list; an empty list then adds no row.
			isSplitSucess = true;
			// Shows the list here only if the news has already arrived and no header was shown
			// yet, so the row goes at index 1, right after the header.
			if (!headerAdded && searchSucceeded) {
				Log.e("tag", "isSearchSucess====>first1");
				if (list != null && list.size() > 0) {
					searchInfo.getNewsList().add(1, splitWordsItem);
				}
				showState(3);
				headerAdded = true;
			}
			return super.OnSucess(o);
		}

		@Override
		public boolean onError(int errorCode) {
			// Failures are ignored and leave isSplitSucess false, so onNewsLoaded keeps taking its
			// deferred branch.
			return true;
		}

		@Override
		public boolean onNotWorkError() {
			return true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fades the title background as the list scrolls. While row 1 is the first visible row,
		// alpha is the share of the first child scrolled off the top; past that row it is fully
		// opaque, and at row 0 it is transparent. Example: a child 200 high with top -50 gives top
		// 50 and alpha 0.25.
		if (firstVisibleItem == 1) {
			View v = view.getChildAt(0);
			if (v != null) {
				int top = -v.getTop();
				int height = v.getHeight();
				if (top <= height && top >= 0) {
					float alpha = (float) top / (float) height;
					ViewHelper.setAlpha(titleBgView, alpha);
				}
			}
		} else if (firstVisibleItem > 1) {
			ViewHelper.setAlpha(titleBgView, 1.0f);
		} else {
			ViewHelper.setAlpha(titleBgView, 0f);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
