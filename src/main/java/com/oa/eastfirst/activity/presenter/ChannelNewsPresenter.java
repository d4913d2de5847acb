/*
 * Drives one channel's news list: it loads a cached list from storage, requests fresh pages,
 * merges them into the in-memory list and tells a NewsListView what to show. There are two paging
 * schemes. Channels with columnType 1 (other than "meinv") page with stKey, lastCol and splitWords
 * through requestNews; the rest page with endKey and newKey plus a page and offset through
 * requestNextBatch. Each load first calls updatePagingState to pick the page and offset, then
 * sends the request, and NewsResponseCallback later calls updatePaging to store the keys the
 * server returned, so overlapping loads would share these fields. requestAd clears adList and,
 * when enabled, asks for ad items through newsCallback; insertAds splices whatever adList then
 * holds into each fresh batch.
 */
package com.oa.eastfirst.activity.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.view.AoYunModelView;
import com.oa.eastfirst.activity.view.NewsListView;
import com.oa.eastfirst.api.BreakfastRequester;
import com.oa.eastfirst.api.InformationApi;
import com.oa.eastfirst.api.ReportRequester;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.database.DistrictDao;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.bean.AoYunModelInfo;
import com.oa.eastfirst.domain.bean.NewsBreakfastInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.news.cache.PreloadController;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DateFormatUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelNewsPresenter {
	Context context;
	/**
	 * Fetches lists and reads and writes the cache under the "newsinfo" name; RetryLoadRunnable
	 * also uses it to repeat requests.
	 */
	InformationApi dataManager;
	private ReportRequester newsRequester;
	private BreakfastRequester listLoader;
	/**
	 * The channel's type is the cache key and preference prefix, and its columntype selects the
	 * paging scheme.
	 */
	TitleInfo channel;
	private NewsListView view;
	/**
	 * Package-visible so AoYunCallback can reach it; it may be null.
	 */
	AoYunModelView aoYunView;
	private String keyword = "";
	private String tag = "";
	/**
	 * stKey, lastCol and splitWords are the paging keys for columnType 1 channels: a refresh
	 * clears them and each non-empty reply replaces them.
	 */
	private String stKey = "";
	private String lastCol = "";
	private String splitWords = "";
	/**
	 * Counters for the key scheme: loadedCount and savedPageIndex grow with refreshes and bottom
	 * loads, while prevLoadedCount and pageIndex shrink with top loads.
	 */
	private int loadedCount = 0;
	private int prevLoadedCount = 0;
	private int pageIndex = 0;
	private int savedPageIndex = 0;
	/**
	 * Read by insertBreakfast; while it is null, no breakfast card is inserted.
	 */
	NewsBreakfastInfo breakfastInfo;
	/**
	 * Request state for the key scheme, package-visible so RetryLoadRunnable can repeat the same
	 * request.
	 */
	String newKey = null;
	String endKey = null;
	int currentPage = 1;
	int currentOffset = 0;
	/**
	 * The list that saveNewsCache writes; it is trimmed to its first 20 items after each non-empty
	 * reply.
	 */
	private List<NewsEntity> newsList;
	List<NewsEntity> adList;

	/**
	 * Makes the first refresh always show loading; later refreshes show it only once the cache has
	 * expired.
	 */
	private boolean firstLoaded = false;
	/**
	 * True when the channel name is a known region; it adds a weather row to refreshes and enables
	 * the weather broadcast.
	 */
	private boolean autoRefresh = false;

	/**
	 * Reset before each request that carries an ad request, and given each shown batch through
	 * track.
	 */
	private com.news.stats.tracker.FeedTracker cacheManager;
	private Runnable placeholderTask = new EmptyRunnable(ChannelNewsPresenter.this);
	private Callback<SimpleHttpResposeEntity> adEventCallback = new SimpleResponseCallback(ChannelNewsPresenter.this);

	private Callback<InformationEntity> newsCallback = new InformationCallback(ChannelNewsPresenter.this);
	private Callback<NewsBreakfastInfo> breakfastCallback = new BreakfastCallback(ChannelNewsPresenter.this);

	/**
	 * Builds the helpers and empty lists, then looks up the region flag, so autoRefresh is settled
	 * before any load starts.
	 */
	public ChannelNewsPresenter(Context context, TitleInfo channel,
			NewsListView view, AoYunModelView aoYunView) {
		this.channel = channel;
		this.view = view;
		this.aoYunView = aoYunView;
		this.context = context;
		dataManager = new InformationApi();

		newsRequester = new ReportRequester(context);
		listLoader = new BreakfastRequester();
		newsList = new ArrayList<NewsEntity>();
		adList = new ArrayList<NewsEntity>();

		cacheManager = new com.news.stats.tracker.DefaultFeedTracker(context);
		loadAutoRefreshFlag();
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Starts no request itself; it only decides whether the view shows the loading state.
		if (!firstLoaded) {
			view.showLoading();
			firstLoaded = true;
		} else if(isCacheExpired()){
			view.showLoading();
		}
	}

	/**
	 * 首次显示缓存
	 */
	public void loadLocalNews(boolean isShowLoading) {
		// Reads the cache off the main thread through LocalNewsTask.
		new LocalNewsTask(isShowLoading).execute();
	}

	/**
	 * Reads the channel's cached list in the background and shows it on the main thread; with
	 * forceRefresh set, it then marks the first load as done and shows loading.
	 */
	class LocalNewsTask extends AsyncTask<Void, Void, InformationEntity> {

		private boolean forceRefresh = false;

		public LocalNewsTask(boolean isShowLoading) {
			this.forceRefresh = isShowLoading;
		}

		protected InformationEntity loadCachedNews(Void... params) {
			InformationEntity entity = null;
			String cacheKey = channel.getType();
			entity = dataManager.readCachedInformation(context,
					"newsinfo",
					cacheKey);
			return entity;
		}

		protected void applyCachedNews(InformationEntity entity) {
			super.onPostExecute(entity);
			if (entity != null) {
				// Any non-null cached entity replaces newsList, an empty list included, since a
				// size is never below zero.
				if (entity.getData().size() >= 0) {
					newsList = entity.getData();
					view.showNews(newsList);
				}
			}

			if(this.forceRefresh){
				firstLoaded = true;
				view.showLoading();
			}
		}

		@Override
		protected InformationEntity doInBackground(Void... params) {
			return loadCachedNews(params);
		}

		@Override
		protected void onPostExecute(InformationEntity result) {
			applyCachedNews(result);
		}
	}

	/**
	 * Writes newsList together with the current paging keys under the channel type. An empty list
	 * is not written, so the previous cache stays in place.
	 */
	private void saveNewsCache() {
		if(newsList == null || newsList.size() == 0){
			return;
		}
		String cacheKey = channel.getType();
		InformationEntity entity = new InformationEntity();
		entity.setData(newsList);
		entity.setEndkey(endKey);
		entity.setNewkey(newKey);
		entity.setStkey(stKey);
		entity.setLastcol(lastCol);
		entity.setSplitwordsarr(splitWords);
		dataManager.cacheInformation(context, "newsinfo",
				cacheKey, entity);
	}

	/**
	 * 加载分类新闻列表第一页
	 *
	 */
	public void loadFirstPage() {
		// There are three routes. "meinv" uses the key scheme with no ads. columnType 1 resets its
		// keys, requests ads without a page and calls requestNews. Every other channel takes mode
		// 0 or 1 from resolveLoadMode and sends the current page with its ad request.
		int columnType = channel.getColumntype();
		if ("meinv".equals(channel.getType())) {
			updatePagingState(columnType, 0);
			requestNextBatch(0);
		} else if (columnType == 1) {
			updatePagingState(columnType, 0);
			requestAd(null);
			cacheManager.reset();
			requestNews(0);
		} else {
			int mode = resolveLoadMode();
			updatePagingState(columnType, mode);
			requestAd(currentPage + "");
			cacheManager.reset();
			requestNextBatch(mode);
			// The breakfast card is requested only for a DFTT build on the headline channel and
			// only on a full refresh (mode 0), matching the operation 0 check before
			// insertBreakfast.
			if ("DFTT".equals(AppConfig.channel)
					&& context.getResources().getString(R.string.channel_name_toutiao).equals(channel.getName())) {
				if (mode == 0) {
					listLoader.fetchBreakfast(breakfastCallback);
				}
			}
		}
	}

	/**
	 * 加载分类新闻列表下一页
	 *
	 */
	public void loadNextPage() {
		// Operation 2 appends at the bottom; "meinv" skips the ad request and the tracker reset,
		// as it does in loadFirstPage.
		int columnType = channel.getColumntype();
		updatePagingState(columnType, 2);
		if (columnType == 1 && !"meinv".equals(channel.getType())) {
			requestAd(null);
			cacheManager.reset();
			requestNews(2);
		} else {
			if (!"meinv".equals(channel.getType())) {
				requestAd(currentPage + "");
				cacheManager.reset();
			}
			requestNextBatch(2);
		}
	}

	/**
	 * Returns 1 (a top load that keeps the list) when a key-scheme channel still has a fresh cache
	 * and a saved endKey; otherwise returns 0 (a full refresh). Example: with the last reply 5
	 * minutes ago and endKey set, the result is 1; at 25 minutes ago it is 0.
	 */
	public int resolveLoadMode() {
		int mode = 0;
		if (!"meinv".equals(channel.getType())
				&& channel.getColumntype().intValue() != 1) {
			if(!isCacheExpired()){
				if(!TextUtils.isEmpty(endKey)){
					mode = 1;
				}
			}
		}
		return mode;
	}

	/**
	 * Sends stKey, lastCol and splitWords as they stand, so updatePagingState must run first for a
	 * refresh to start from empty keys.
	 */
	private void requestNews(int operation) {
		String titlename = channel.getName();
		String maintype = channel.getMaintype();
		int columnType = channel.getColumntype();
		NewsResponseCallback responseCallback = new NewsResponseCallback(
				columnType, operation);
		dataManager.fetchInformation(context,
				responseCallback, titlename, stKey, lastCol,
				splitWords, maintype);
	}

	/**
	 * Sends the endKey/newKey pair plus the page and offset that updatePagingState chose for this
	 * operation.
	 */
	private void requestNextBatch(int operation) {
		int columnType = channel.getColumntype();
		NewsResponseCallback responseCallback = new NewsResponseCallback(
				columnType, operation);
		String type = channel.getType();
		dataManager.fetchNewsByChannel(context,
				responseCallback, endKey, newKey,
				currentPage + "", currentOffset + "", type);
	}

	/**
	 * adList is cleared first, so ads from an earlier request are dropped. The request is sent
	 * only when the "profit_ori_xxl" preference is true; otherwise insertAds finds an empty list
	 * and returns.
	 */
	private void requestAd(String page) {
		adList.clear();
		boolean adDownloaded = PreferenceUtil.get(context, "profit_ori_xxl", Boolean.valueOf(false));
		if (adDownloaded) {
			newsRequester.fetchInformation("list", channel.getType(), null, page, newsCallback);
		}
	}

	/**
	 * A new instance is built for each request and carries that request's operation, so the reply
	 * is routed to the matching view call.
	 */
	class NewsResponseCallback implements Callback<InformationEntity> {

		// 0:刷新，1:顶部滑动加载，2:底部滑动加载
		private int operation;
		private int columnType;
		/**
		 * Allows one retry per instance; since each request gets a new callback, each request can
		 * be retried once.
		 */
		private long retryCount;

		public NewsResponseCallback(int columnType, int operation) {
			this.columnType = columnType;
			this.operation = operation;
			retryCount  = 0;
		}

		@Override
		public void onResponse(Call<InformationEntity> call, Response<InformationEntity> response) {
			InformationEntity dataInfo = response.body();
			// A missing body is handled the same way as onFailure.
			if (dataInfo == null) {
				if (operation == 1) {
					view.hideLoading();
				} else if (operation == 0) {
					view.showError();
				} else if (operation == 2) {
					view.onRefreshEnd();
				}
			} else {
				List<NewsEntity> list = dataInfo.getData();
				String stat = dataInfo.getStat();

				// A "0" status with no items triggers one retry that reuses this callback. The
				// counter is raised before the retry's reply can arrive, so that reply is shown,
				// or reported as empty, instead of being retried again.
				if("0".equals(stat)&&(list==null||list.size()==0)&& retryCount < 1){
					retryRequest(call,this);
					retryCount++;
				}else{


				// Every accepted reply, even an empty one, restamps the channel's validTime, which
				// restarts the 20-minute window read by isCacheExpired.
				long cacheTime = System.currentTimeMillis();
				PreferenceUtil.put(ChannelNewsPresenter.this.context, channel.getType()+ "validTime", cacheTime);
				if (list != null && (list.size() > 0)) {
					// Keys are stored before the merge so that the next top or bottom load
					// continues from this reply.
					updatePaging(dataInfo, columnType, operation);

					// A bottom load (2) leaves newsList unchanged; only refreshes and top loads
					// reach the cache.
					if (operation == 1) {
						newsList.addAll(0, list);
					} else if (operation == 0) {
						newsList.clear();
						newsList.addAll(list);
					}

					// Keeps only the first 20 items. Example: 15 cached items plus a top load of
					// 10 gives 25, trimmed to the 10 new items and the first 10 old ones.
					if(newsList.size() > 20){
						List<NewsEntity> temp = new ArrayList<NewsEntity>();
						for(int idx = 0; idx < 20; idx++){
							temp.add(ChannelNewsPresenter.this.newsList.get(idx));
						}
						newsList.clear();
						newsList.addAll(temp);
					}

					// The cache is saved before the breakfast, weather and ad rows are added to
					// list, so those rows appear only in the shown batch.
					saveNewsCache();
					if ("DFTT".equals(AppConfig.channel)
							&& context.getResources().getString(R.string.channel_name_toutiao).equals(channel.getName())
							&& operation == 0) {

						insertBreakfast(list);
					}
					// This is added after the breakfast card, so the weather row ends up first and
					// the card second.
					if (autoRefresh && operation == 0) {
						// A regional channel opens with its weather row; the topic names the place.
						NewsEntity weather = new NewsEntity();
						weather.setType("weather_flag");
						weather.setTopic(channel.getName());
						list.add(0, weather);
					}
					// Ads go in last, so their positions count the weather and breakfast rows.
					insertAds(list);
					cacheManager.track(list);
					// As NewsListLoader: the whole batch is queued for preloading before it is shown.
					new PreloadController<NewsEntity>().fillNewsList(list, null, 0, list.size());
					if (operation == 1) {
						view.appendNews(list);
					} else if (operation == 0) {
						view.showRefreshed(list);
					} else if (operation == 2) {
						view.showMore(list);
					}
				} else {
					// An empty or null list leaves the paging keys and newsList untouched.
					if (operation == 1) {
						view.showEmpty();
					} else if (operation == 0) {
						view.onRefreshStart();
					} else if (operation == 2) {
						view.onLoadMore();
					}
				}
			}
			}
		}

		@Override
		public void onFailure(Call<InformationEntity> call, Throwable t) {
			if (operation == 1) {
				view.hideLoading();
			} else if (operation == 0) {
				view.showError();
			} else if (operation == 2) {
				view.onRefreshEnd();
			}
		}

	}

	/**
	 * The retry is rebuilt from the presenter's current key-scheme fields rather than from the
	 * failed call, and it starts on a pool thread.
	 */
	private void retryRequest(Call<InformationEntity> call, Callback<InformationEntity> callback) {
		ThreadPools.getExecutor().execute(new RetryRequestRunnable(ChannelNewsPresenter.this, callback));
	}

	private boolean isCacheExpired() {
		String type = channel.getType();
		long validTime = PreferenceUtil.get(AppContext.getContext(), type + "validTime", 0L);
		long nowTime = System.currentTimeMillis();

		// 1*60*20*1000 is 1,200,000 ms, which is 20 minutes. A channel that was never stamped
		// reads 0 and counts as expired.
		return nowTime - validTime > 1 * 60 * 20 * 1000;
	}

	/**
	 * Chooses the page and offset for the next key-scheme request: 0 resets to page 1 at offset 0,
	 * 1 uses pageIndex and prevLoadedCount, and 2 uses savedPageIndex and loadedCount. Example:
	 * after a refresh returns 12 items, a bottom load asks for page 2 at offset 12.
	 */
	private void updatePagingState(int columnType, int operation) {
		// For columnType 1 only a refresh changes anything, by clearing the keys; other operations
		// keep them.
		if (columnType == 1 && !"meinv".equals(channel.getType())) {
			if (operation == 0) {
				stKey = "";
				lastCol = "";
				splitWords = "";
			}
		} else if (operation == 0) {
			endKey = null;
			newKey = null;
			prevLoadedCount = 0;
			loadedCount = 0;
			pageIndex = -1;
			savedPageIndex = 1;
			currentOffset = 0;
			currentPage = 1;
		} else if (operation == 1) {
			currentPage = pageIndex;
			currentOffset = prevLoadedCount;
		} else if (operation == 2) {
			currentPage = savedPageIndex;
			currentOffset = loadedCount;
		}
	}

	/**
	 * The counterpart of updatePagingState, run only on a non-empty reply. Top loads move
	 * backwards: a top load of 8 items right after a reset leaves pageIndex at -2 and
	 * prevLoadedCount at -8 for the next top request.
	 */
	private void updatePaging(InformationEntity dataInfo, int columnType,
			int operation) {
		if (columnType == 1 && !"meinv".equals(channel.getType())) {
			stKey = dataInfo.getStkey();
			lastCol = dataInfo.getLastcol();
			splitWords = dataInfo.getSplitwordsarr();
		} else {
			List<NewsEntity> list = dataInfo.getData();
			endKey = dataInfo.getEndkey();
			newKey = dataInfo.getNewkey();
			if (operation == 0 || operation == 2) {
				loadedCount += list.size();
				savedPageIndex++;
			} else if (operation == 1) {
				pageIndex--;
				prevLoadedCount -= list.size();
			}
		}
	}

	/**
	 * Looks up the channel name in the district table; a match marks the channel as regional.
	 */
	private void loadAutoRefreshFlag() {
		DistrictDao districtDao = DistrictDao.getInstance(context);
		boolean contains = districtDao.hasRegion(channel.getName());
		autoRefresh = contains;
	}

	/**
	 * Removes items whose isdownload is "1" unless the network type is 1, which this code treats
	 * as Wi-Fi. It walks backwards so that each removal does not shift indices still to be
	 * checked.
	 */
	void filterDownloaded(List<NewsEntity> list) {
		if (list != null) {
			int netType = NetworkUtil.getNetworkType(context);
			boolean isWifi = false;
			if (netType == 1) {
				isWifi = true;
			}
			if (!isWifi) {
				for (int which = list.size() - 1; which >= 0; which--) {
					if ("1".equals(list.get(which).getIsdownload())) {
						list.remove(which);
					}
				}
			}
		}
	}

	/**
	 * Only regional channels broadcast the local "update_weather" intent, and it carries the
	 * channel name as the city.
	 */
	public void sendWeatherRefreshBroadcast() {
		if (autoRefresh) {
			LocalBroadcastManager broadcast = LocalBroadcastManager
					.getInstance(context);
			Intent intent = new Intent();
			intent.setAction("update_weather");
			intent.putExtra("flag", "auto_refresh");
			intent.putExtra("cityName", channel.getName());
			broadcast.sendBroadcast(intent);
		}
	}

	/**
	 * Only the "aoyun" channel requests the model; the reply goes to AoYunCallback.
	 */
	public void loadAoYunModel() {
		if ("aoyun".equals(channel.getType())) {
			ApiService apiService = RetrofitClient.create2(ApiService.class);
			Call<AoYunModelInfo> call = apiService.fetchAoYunModel(ApiUrls.olympicUrl);
			call.enqueue(new AoYunCallback((ChannelNewsPresenter.this)));
		}
	}

	/**
	 * Each ad goes at its adidx plus the number of ads already placed, and the original batch size
	 * decides whether it fits. Example: with a batch of 10 and ads at 3 and 7, they land at 3 and
	 * 8; an ad at 12 is dropped without a show report.
	 */
	private void insertAds(List<NewsEntity> list) {
		if(adList == null || adList.size() == 0){
			return;
		}

		int size = list.size();
		int shift = 0;

		for (int idx = 0; idx < adList.size(); idx++) {
			NewsEntity news = adList.get(idx);
			int insertPosition = news.getAdidx();
			if(insertPosition < size){
				list.add(insertPosition + shift, news);
				reportAdEvent("show", news);
				shift++;
			}
		}
	}

	/**
	 * Inserts the breakfast card only if its first item's id is not among those stored under
	 * today's date key, joined by "/". Example: with "a/b" stored and current id "c", the card is
	 * inserted and "a/b/c" is stored.
	 */
	private void insertBreakfast(List<NewsEntity> list) {
		if (list != null && list.size() != 0) {
			if (breakfastInfo != null) {
				String idStr = PreferenceUtil.get(context, "news_breakfast" + DateFormatUtil.getCurrentDate(), "");
				boolean canInsert = true;
				if (!TextUtils.isEmpty(idStr)) {
					String[] ids = idStr.split("/");
					for (int idx = 0; idx < ids.length; idx++) {
						if (ids[idx].equals(breakfastInfo.getData().get(0).getId()))
							canInsert = false;
					}
				}

				if (canInsert) {
					NewsEntity newsEntity = new NewsEntity();
					String coupons = new com.google.gson.Gson().toJson(breakfastInfo);
					newsEntity.setIsBreakFast("1");
					newsEntity.setBreakFastContent(coupons);
					list.add(0, newsEntity);
					if (TextUtils.isEmpty(idStr))
						idStr = breakfastInfo.getData().get(0).getId();
					else
						idStr = idStr + "/" + breakfastInfo.getData().get(0).getId();
					PreferenceUtil.put(context, "news_breakfast" + DateFormatUtil.getCurrentDate(), idStr);
				}
			}
		}
	}

	/**
	 * Reports ad events through the same requester that fetches ads; the reply goes to
	 * adEventCallback.
	 */
	public void reportAdEvent(String event, NewsEntity newsEntity) {
		newsRequester.reportEvent(event, channel.getName(), newsEntity.getUrl(), newsEntity.getAdv_id(), adEventCallback);
	}

	/**
	 * Removes the item by equals and rewrites the cache; if that empties the list, saveNewsCache
	 * skips writing, so the old cache stays.
	 */
	public void removeNews(NewsEntity newsEntity) {
		if(newsEntity == null)return;
		if(newsList == null || newsList.size() == 0)return;
		if(newsList.contains(newsEntity)) {
			newsList.remove(newsEntity);
			saveNewsCache();
		}
	}

	public void reportNewsClick(int position, NewsEntity newsEntity, String channelName, String channelType){
		dataManager.reportNewsClick(position, newsEntity, channelName, channelType);
	}
}
