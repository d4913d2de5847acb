/*
 * Lets the user choose channels and start or stop an offline download through the shared
 * OfflineDownloadManager singleton. A click on the download area calls startDownload. Starting
 * copies the selected channels into the manager and checks storage and network, with a
 * confirmation dialog for network type 2. It then runs ClearCacheTask on the thread pool, and its
 * follow-up CacheClearedTask broadcasts "news_delete" and starts the manager. DownloadCallback,
 * registered in onCreate and removed in onDestroy, feeds progress back into updateProgress and
 * resetUi.
 */
package com.oa.eastfirst.activity.offline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.adapter.TitleSwitchAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;
import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.ActivityTracker;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NetworkUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class OffLineDownloadActivity extends BaseActivity {

	private ImageView backButton;
	private ImageView switchButton;
	private TextView percentText;
	private TextView typeText;
	private TextView stateText;
	private TextView progressText;
	private RelativeLayout downloadLayout;
	private ProgressBar progressBar;
	private ListView channelList;

	private TitleSwitchAdapter adapter;
	private ArrayList<TitleInfo> channels;
	/**
	 * Package-private so DownloadClickListener can dismiss it; it stays null until
	 * showDownloadDialog first runs.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView so the inflated views use it. When
		// BaseApplication.isNightMode is set, the night style is chosen.
		if (BaseApplication.isNightMode) {
			setTheme(R.style.night_offline_download);
		} else {
			setTheme(R.style.day_offline_download);
		}
		setContentView(R.layout.activity_offline_download);
		// Paired with ActivityTracker.remove in onDestroy.
		ActivityTracker.add(this);
		AppContext.applyTheme(this);
		initData();
		initViews();
		// If a download is already running when the screen opens, the manager's last progress data
		// is drawn at once instead of waiting for the next callback.
		restoreProgress();
		// The listener is added only after initViews, because its callbacks write straight into
		// the views.
		OfflineDownloadManager.getInstance().addListener(downloadCallback);
	}

	private void initData() {
		// The channel list comes from the "userChannelList" extra and may be null, in which case
		// no selection is loaded and the adapter receives null.
		channels = (ArrayList<TitleInfo>) getIntent().getSerializableExtra(
				"userChannelList");
		if (channels != null) {
			SharedPreferences sp = getSharedPreferences(
					"eastnews_offline_download_setting", Activity.MODE_PRIVATE);
			for (int i = 0; i < channels.size(); i++) {
				String type = channels.get(i).getType();
				// Each channel's selection is stored under its type key. When nothing is stored,
				// "toutiao" and "weikandian" default to selected (1) and every other type defaults
				// to unselected (0).
				if ("toutiao".equals(type) || "weikandian".equals(type)) {
					channels.get(i).setSelected(sp.getInt(type, 1));
				} else {
					channels.get(i).setSelected(sp.getInt(type, 0));
				}
			}
		}

		adapter = new TitleSwitchAdapter(this, channels, R.layout.off_item_download);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		switchButton = (ImageView) findViewById(R.id.iv_switch);
		percentText = (TextView) findViewById(R.id.tv_percent);
		typeText = (TextView) findViewById(R.id.tv_type);
		stateText = (TextView) findViewById(R.id.tv_state);
		progressText = (TextView) findViewById(R.id.tv_progress);
		downloadLayout = (RelativeLayout) findViewById(R.id.layout_download);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		channelList = (ListView) findViewById(R.id.listview);
		channelList.setAdapter(adapter);
		backButton.setOnClickListener(clickListener);
		switchButton.setOnClickListener(clickListener);
		downloadLayout.setOnClickListener(clickListener);
		// Draws the switch from the manager's current state, which outlives this screen.
		updateSwitchImage();
	}

	/**
	 * Acts as a toggle: while the manager reports a download, a click stops it. Otherwise the
	 * selected channels are validated and a download begins, either directly or after the
	 * mobile-network dialog. Each failed check shows a toast and returns with nothing started.
	 */
	final void startDownload() {
		if (OfflineDownloadManager.getInstance().isDownloading()) {
			stopDownload();
		} else {
			// The manager's list is cleared first so channels from an earlier run are not
			// downloaded again; only channels whose selected value equals 1 are re-added.
			OfflineDownloadManager.getInstance().getChannels().clear();
			if (channels != null) {
				for (TitleInfo channel : channels) {
					if (channel.getSelected() == 1) {
						OfflineDownloadManager.getInstance().addChannel(
								channel);
					}
				}
			}

			if (OfflineDownloadManager.getInstance().getChannels() == null
					|| OfflineDownloadManager.getInstance().getChannels()
							.size() == 0) {
				AppContext.showToast("请选择离线频道");
				return;
			}

			// 检测储存空间
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				AppContext.showToast("sd卡不存在，无法使用改功能");
				return;
			}

			// 检查网络状态：0 表示无网络，2 时先弹窗确认
			int networkType = NetworkUtil.getNetworkType(this);
			// With network type 0 only a toast is shown and no download starts.
			if (networkType == 0) {
				AppContext.showToast("网络开小差了，请稍后重试");
			} else if (networkType == 2) {
				showDownloadDialog();
			} else {
				// This direct path sets the mobile-cancelled flag to true, while the dialog's OK
				// path sets it to false.
				OfflineDownloadManager.getInstance().setMobileCancelled(true);
				startDownloadTask();
			}
		}
	}

	/**
	 * Reached from startDownload and from the dialog's OK button. On API 8 and above, it marks the
	 * manager as downloading and changes the label before the cache is cleared on a worker thread.
	 * The manager's own download starts only afterwards, in CacheClearedTask. Below API 8 it does
	 * nothing.
	 */
	final void startDownloadTask() {
		if (Build.VERSION.SDK_INT >= 8) { // 2.2
			stateText.setText("取消离线");
			OfflineDownloadManager.getInstance().setDownloading(true);
			ThreadPools.getExecutor().execute(new ClearCacheTask(this));
		}
	}

	private void stopDownload() {
		stateText.setText("开始离线");
		// The flag is cleared before cancelDownload, so a second click right after stopping is
		// treated as a fresh start.
		OfflineDownloadManager.getInstance().setDownloading(false);
		OfflineDownloadManager.getInstance().cancelDownload();
	}

	/**
	 * Created during construction, before onCreate, and set to null in onDestroy after it is
	 * removed from the manager.
	 */
	OfflineDownloadManager.OfflineDownloadListener downloadCallback = new DownloadCallback(this);

	private void restoreProgress() {
		if (OfflineDownloadManager.getInstance().isDownloading()) {
			OffLineDownLoadInfo info = OfflineDownloadManager.getInstance()
					.getData();
			if (info != null) {
				updateProgress(info);
			}
		}
	}

	/**
	 * Both getPercent and getProgress are split as "current/total". When a split does not give
	 * exactly two parts, both halves stay empty; parseInt then throws, the exception is caught,
	 * and the bar shows 0. The division is on ints before rounding, so "3/12" gives 300/12 = 25
	 * and "1/3" gives 33.
	 */
	final void updateProgress(OffLineDownLoadInfo info) {
		if (info != null) {
			String percent = info.getPercent();
			String curPercent = "";
			String totalPercent = "";
			String[] percentStrs = percent.split("/");
			if (percentStrs != null && percentStrs.length == 2) {
				curPercent = percentStrs[0];
				totalPercent = percentStrs[1];
			}

			String progress = info.getProgress();
			String curProgress = "";
			String totalProgress = "";
			String[] progressStrs = progress.split("/");
			if (progressStrs != null && progressStrs.length == 2) {
				curProgress = progressStrs[0];
				totalProgress = progressStrs[1];
			}
			int progressPost = 0;
			try {
				progressPost = Math.round(Integer.parseInt(curProgress) * 100
						/ Integer.parseInt(totalProgress));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The two branches differ only in the highlight colour of the current channel number.
			if (BaseApplication.isNightMode) {
				String percentHtml = "正在下载第" + "<font color='#55A9EA'>"
						+ curPercent + "</font>" + "/" + totalPercent + "频道";
				String progressHtml = "："
						+ info.getChannelName() + curProgress + "/"
						+ totalProgress;

				percentText.setText(Html.fromHtml(percentHtml));
				typeText.setText(Html.fromHtml(progressHtml));
			} else {
				String percentHtml = "正在下载第" + "<font color='#F44B50'>"
						+ curPercent + "</font>" + "/" + totalPercent + "频道";
				String progressHtml = "："
						+ info.getChannelName() + curProgress + "/"
						+ totalProgress;
				percentText.setText(Html.fromHtml(percentHtml));
				typeText.setText(Html.fromHtml(progressHtml));
			}
			progressBar.setProgress(progressPost);
			progressText.setText(progressPost + "%");
		}
	}

	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.popup_download, null);
		TextView okText = (TextView) view.findViewById(R.id.download_ok);
		TextView cancelText = (TextView) view.findViewById(R.id.download_cancel);
		cancelText.setOnClickListener(clickListener);
		okText.setOnClickListener(clickListener);
		dialog = new Dialog(this, R.style.WeslyDialog);
		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * Field initialisers run at construction, so this listener exists before initViews attaches it
	 * in onCreate.
	 */
	View.OnClickListener clickListener = new DownloadClickListener(this);

	/**
	 * Called when all channels finish. It restores the idle texts and leaves the bar full at 100.
	 */
	final void resetUi() {
		percentText.setText("请选择要离线的频道");
		typeText.setText("");
		stateText.setText("开始离线");
		progressText.setText("");
		progressBar.setProgress(100);
	}

	/**
	 * Flips the manager's switch flag and saves the new value under "switch" in the same
	 * preferences file as the channel selections. commit writes synchronously on the calling
	 * thread.
	 */
	final void toggleSwitch() {
		SharedPreferences sp = getSharedPreferences(
				"eastnews_offline_download_setting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		OfflineDownloadManager.getInstance().setOfflineSwitch(!OfflineDownloadManager.getInstance().isOfflineSwitch());
		// The saved value is read back from the manager after the flip, so the stored and
		// in-memory states match.
		editor.putBoolean("switch", OfflineDownloadManager.getInstance().isOfflineSwitch());
		editor.commit();
	}

	final void updateSwitchImage() {
		if (OfflineDownloadManager.getInstance().isOfflineSwitch()) {
			if (BaseApplication.isNightMode) {
				switchButton.setImageResource(R.drawable.down_night_open);
			} else {
				switchButton.setImageResource(R.drawable.down_day_open);
			}
		} else {
			switchButton.setImageResource(R.drawable.down_night_off);
		}
	}

	final void sendDeleteBroadcast() {
		// The broadcast is local to this app process. OffLineReadActivity's NewsDeleteReceiver
		// listens for "news_delete" and reloads its list.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(OffLineDownloadActivity.this);
		Intent intent = new Intent();
		intent.setAction("news_delete");
		broadcastManager.sendBroadcast(intent);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
		// Removing the listener stops the long-lived manager from calling into this destroyed
		// activity. Nulling the field makes the block run only once.
		if (downloadCallback != null) {
			OfflineDownloadManager.getInstance().removeListener(
					downloadCallback);
			downloadCallback = null;
		}
	}
}
