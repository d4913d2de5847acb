/*
 * Lists the offline news cached for each channel and links to the download screen. The channels
 * come from the intent. loadChannelNews hands LoadChannelsTask to the thread pool, which calls
 * buildNewsList off the UI thread and then posts RefreshListTask to copy the rows into newsList
 * and switch between the list and the empty image. The list reloads whenever the local
 * "news_delete" broadcast arrives. A download listener can show a success or failure hint, which
 * HideHintTask hides two seconds later. The download icon bounces while the manager reports a
 * download, from onResume until onPause.
 */
package com.oa.eastfirst.activity.offline;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.adapter.OfflineNewsAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.bean.NewsInfo;
import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;
import com.oa.eastfirst.domain.bean.OffLineNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.ActivityTracker;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.FileStorage;

import java.util.ArrayList;

/**
 * 离线阅读
 * 
 */
@SuppressLint("NewApi")
public class OffLineReadActivity extends BaseActivity {

	private ImageView backButton;
	private ImageView downloadButton;
	/**
	 * emptyView, listView and hintLayout are package-private because RefreshListTask and
	 * HideHintTask set their visibility.
	 */
	ImageView emptyView;
	ListView listView;
	RelativeLayout hintLayout;
	private TextView hintText;
	private RelativeLayout downloadLayout;
	private TranslateAnimation bounceAnimation;
	private LocalBroadcastManager broadcastManager;
	private NewsDeleteReceiver newsDeleteReceiver;

	ArrayList<TitleInfo> channels;
	/**
	 * This same list instance is handed to the adapter. It is only ever cleared and refilled in
	 * place, on the UI thread, so the adapter's reference stays valid.
	 */
	ArrayList<OffLineNewsInfo> newsList = new ArrayList<OffLineNewsInfo>();
	OfflineNewsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the inflated layout uses it.
		if (BaseApplication.isNightMode) {
			setTheme(R.style.night_offline_read);
		} else {
			setTheme(R.style.day_offline_read);
		}
		setContentView(R.layout.activity_offline_read);
		AppContext.applyTheme(this);
		ActivityTracker.add(this);
		// initViews must run before initData, because the asynchronous load ends in
		// RefreshListTask using the adapter created here.
		initViews();
		initData();
		OfflineDownloadManager.getInstance().addListener(downloadCallback);
		registerNewsDeleteReceiver();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The animation is restarted on every resume because onPause always stops it.
		if (OfflineDownloadManager.getInstance().isDownloading()) {
			startBounceAnimation();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void update(NotifyMsgEntity notifyMsgEntity) {
		super.update(notifyMsgEntity);
		int code = notifyMsgEntity.getCode();
		// recreate exists only from API 11, so on older versions this notification has no effect
		// here.
		if (code == 17
				&& Build.VERSION.SDK_INT >= 11) {
			recreate();
		}

	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		downloadButton = (ImageView) findViewById(R.id.iv_download);
		emptyView = (ImageView) findViewById(R.id.iv_read_empty);
		hintText = (TextView) findViewById(R.id.tv_hint);
		listView = (ListView) findViewById(R.id.listview);
		hintLayout = (RelativeLayout) findViewById(R.id.layout_hint);
		downloadLayout = (RelativeLayout) findViewById(R.id.layout_download);

		adapter = new OfflineNewsAdapter(this, newsList);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(clickListener);
		downloadLayout.setOnClickListener(clickListener);
	}

	private void initData() {
		channels = (ArrayList<TitleInfo>) getIntent().getSerializableExtra(
				"userChannelList");
		loadChannelNews();
	}

	final void loadChannelNews() {
		// With no channel list nothing is loaded, and the list keeps whatever it already holds.
		if (channels != null) {
			ThreadPools.getExecutor().execute(new LoadChannelsTask(this));
		}

	}

	/**
	 * Runs on a worker thread from LoadChannelsTask and returns the rows, which RefreshListTask puts
	 * into the adapter's list on the UI thread. It is synchronized so that two loads, such as a
	 * delete broadcast arriving mid-load, hand on their rows in order. Each channel's cache is read
	 * with its type used as both FileStorage keys.
	 */
	final synchronized ArrayList<OffLineNewsInfo> buildNewsList() {
		ArrayList<OffLineNewsInfo> rows = new ArrayList<OffLineNewsInfo>();
		for (TitleInfo articles : channels) {
			ArrayList<OffLineNewsInfo> newsListTemp = new ArrayList<OffLineNewsInfo>();
			// Each channel's cache may hold either NewsInfo objects, which are copied field by
			// field into new OffLineNewsInfo rows, or OffLineNewsInfo objects used as they are.
			// The kind is decided from the first element only.
			ArrayList<Object> readObject = (ArrayList<Object>) FileStorage.readObject(this,
							articles.getType(), articles.getType());
			if (readObject != null && readObject.size() > 0) {
				if (readObject.get(0) instanceof NewsInfo) {
					for (int i = 0; i < readObject.size(); i++) {
						OffLineNewsInfo offLineNewsInfo = new OffLineNewsInfo();
						NewsInfo info = (NewsInfo) readObject.get(i);

						offLineNewsInfo.setAdv_id(info.getAdv_id());
						offLineNewsInfo.setBigpic(info.getBigpic());
						offLineNewsInfo.setDate(info.getDate());
						offLineNewsInfo.setHotnews(info.getHotnews());
						offLineNewsInfo.setIsJian(info.getIsJian());
						offLineNewsInfo.setIsadv(info.getIsadv());
						offLineNewsInfo.setIsnxw(info.getIsnxw());
						offLineNewsInfo.setIspicnews(info.getIspicnews());
						offLineNewsInfo.setIsrecom(info.getIsrecom());
						offLineNewsInfo.setIsvideo(info.getIsvideo());
						offLineNewsInfo.setIswkd(info.getIswkd());
						offLineNewsInfo.setMiniimg_size(info.getMiniimg_size());
						offLineNewsInfo.setPicnums(info.getPicnums());
						offLineNewsInfo.setPraisecnt(info.getPraisecnt());
						offLineNewsInfo
								.setRecommendtype(info.getRecommendtype());
						offLineNewsInfo.setRowkey(info.getRowkey());
						offLineNewsInfo.setSource(info.getSource());
						offLineNewsInfo.setSubtype(info.getSubtype());
						offLineNewsInfo.setTopic(info.getTopic());
						offLineNewsInfo.setTramplecnt(info.getTramplecnt());
						offLineNewsInfo.setType(info.getType());
						offLineNewsInfo.setUrl(info.getUrl());
						offLineNewsInfo.setUrlfrom(info.getUrlfrom());
						offLineNewsInfo.setUrlpv(info.getUrlpv());
						offLineNewsInfo.setPreload(info.getPreload());
						offLineNewsInfo.setLbimg(info.getLbimg());
						offLineNewsInfo.setMiniimg(info.getMiniimg());

						offLineNewsInfo.setTagName(info.getTagName());
						offLineNewsInfo.setTag(info.getTag());
						offLineNewsInfo.setTagType(info.getTagType());
						offLineNewsInfo.setTime(info.getTime());
						offLineNewsInfo.setNewsNumber(info.getNewsNumber());
						newsListTemp.add(offLineNewsInfo);
					}
				} else {
					for (int i = 0; i < readObject.size(); i++) {
						OffLineNewsInfo offLineNewsInfo = (OffLineNewsInfo) readObject
								.get(i);
						newsListTemp.add(offLineNewsInfo);
					}
				}
			}

			// A channel contributes rows only if it has at least five cached items. It then adds a
			// "title" marker, the first five items and a "loadmore" marker. For example, 12 cached
			// items give 7 rows, and both markers carry newsNumber 12. Channels with fewer than
			// five items are left out.
			if (newsListTemp != null && newsListTemp.size() >= 5) {
				String tagName = newsListTemp.get(0).getTagName();
				String tagType = newsListTemp.get(0).getTagType();
				// One timestamp is shared by both markers of a channel. Their tag name and type
				// come from the channel's first item.
				long time = System.currentTimeMillis();
				rows.add(createTitleItem("title", tagName, tagType, time,
						newsListTemp.size()));
				rows.addAll(newsListTemp.subList(0, 5));
				rows.add(createTitleItem("loadmore", tagName, tagType, time,
						newsListTemp.size()));
			}
		}
		return rows;
	}

	/**
	 * Builds a marker row that holds no article, with tag "title" or "loadmore". The tagType
	 * argument is stored through setType.
	 */
	private OffLineNewsInfo createTitleItem(String tag, String tagName,
			String type, long time, int newsNumber) {
		OffLineNewsInfo offLineNewsInfo = new OffLineNewsInfo();
		offLineNewsInfo.setTag(tag);
		offLineNewsInfo.setTagName(tagName);
		offLineNewsInfo.setType(type);
		offLineNewsInfo.setTime(time);
		offLineNewsInfo.setNewsNumber(newsNumber);
		return offLineNewsInfo;
	}

	/**
	 * Returns null for a null or empty input. Otherwise it keeps channels whose columntype is 0,
	 * except the one whose name equals the literal. The result becomes the download screen's
	 * channel list.
	 */
	ArrayList<TitleInfo> filterChannels(ArrayList<TitleInfo> channels) {
		ArrayList<TitleInfo> channelsTemp = null;
		if (channels != null && channels.size() != 0) {
			channelsTemp = new ArrayList<TitleInfo>();
			for (TitleInfo channel : channels) {
				if (channel.getColumntype() == 0&&!"美女".equals(channel.getName())) {
					channelsTemp.add(channel);
				}
			}
		}

		return channelsTemp;
	}

	View.OnClickListener clickListener = new ReadClickListener(this);

	/**
	 * Created at construction, registered in onCreate and removed in onDestroy.
	 */
	OfflineDownloadManager.OfflineDownloadListener downloadCallback = new OfflineDownloadFinishListener(this);

	/**
	 * Shows the success or failure text and posts hideHintTask 2000 ms later. Each call posts its
	 * own hide task.
	 */
	void showDownloadResult(OffLineDownLoadInfo info) {
		if (info.isDownLoadAllFinisnedSuccess()) {
			hintText.setText("下载成功");
		} else {
			hintText.setText("下载失败");
		}
		hintLayout.setVisibility(View.VISIBLE);
		handler.postDelayed(hideHintTask, 2000);

	}

	/**
	 * Constructed with the activity, so it is bound to the looper of the thread that creates the
	 * activity.
	 */
	Handler handler = new Handler();
	Runnable hideHintTask = new HideHintTask(this);

	private void startBounceAnimation() {
		// Moves the icon from 30 pixels up back to its place over one second, restarting forever
		// until stopBounceAnimation runs.
		bounceAnimation = new TranslateAnimation(0, 0, -30, 0);
		bounceAnimation.setDuration(1000);
		bounceAnimation.setRepeatCount(Animation.INFINITE);
		bounceAnimation.setRepeatMode(Animation.RESTART);
		downloadButton.startAnimation(bounceAnimation);
	}

	final void stopBounceAnimation() {
		// The null check makes repeated stops harmless, and clearing the field lets onResume start
		// a fresh animation.
		if (bounceAnimation != null) {
			bounceAnimation.cancel();
			downloadButton.clearAnimation();
			bounceAnimation = null;
		}
	}

	/**
	 * Reloads the list whenever the download screen reports that the offline cache was deleted. It
	 * is registered in onCreate and unregistered in onDestroy.
	 */
	private class NewsDeleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "news_delete".equals(intent.getAction())) {
				OffLineReadActivity.this.loadChannelNews();
			}

		}
	}

	private void registerNewsDeleteReceiver() {
		broadcastManager = LocalBroadcastManager
				.getInstance(OffLineReadActivity.this);
		newsDeleteReceiver = new NewsDeleteReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("news_delete");
		broadcastManager.registerReceiver(newsDeleteReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here keeps the infinite animation from running while the screen is not in the
		// foreground.
		stopBounceAnimation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
		if (downloadCallback != null) {
			OfflineDownloadManager.getInstance().removeListener(
					downloadCallback);
			downloadCallback = null;
		}
		if (handler != null) {
			handler.removeCallbacks(hideHintTask);
		}

		if (broadcastManager != null) {
			if (newsDeleteReceiver != null) {
				broadcastManager.unregisterReceiver(newsDeleteReceiver);
				newsDeleteReceiver = null;
			}

			broadcastManager = null;
		}

	}
}
