/*
 * Downloads APK files to external storage, shows one ongoing notification per URL and opens the
 * package installer when a download finishes. download starts an HttpUtils transfer whose
 * ApkDownloadCallback calls back into showNotification, updates progress and calls installApk.
 * cancelDownload stops a transfer from outside. Three maps keyed by URL hold the request handle,
 * the notification id and the Notification object, and they are filled and emptied together. One
 * shared instance keeps these maps and the id counter common to all callers.
 */
package com.oa.eastfirst.support;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.yunnan.toutiao.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.oa.eastfirst.service.NotificationClickService;
import com.oa.eastfirst.util.DeviceUtil;

import java.io.File;
import java.util.HashMap;

public class ApkDownloader {

	private static ApkDownloader instance;

	/**
	 * Doubles as the "already downloading" marker that download checks. It is filled by
	 * showNotification, which runs from the callback's onStart.
	 */
	HashMap<String, Integer> notificationIds = new HashMap<>();
	HashMap<String, Notification> notifications = new HashMap<>();
	HashMap<String, HttpHandler> downloadRequests = new HashMap<>();
	NotificationManager notificationManager;
	/**
	 * Each new notification takes the next value, so the first download gets id 0 and the second
	 * gets 1. This keeps both the notification ids and the PendingIntent request codes distinct.
	 */
	private int notificationCounter = 0;

	private ApkDownloader(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static ApkDownloader getInstance(Context context) {
		if (instance == null) {
			synchronized (ApkDownloader.class) {
				if (instance == null) {
					// Only the application context is passed in, so no activity is held by the
					// singleton.
					instance = new ApkDownloader(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public void download(Context context, String packageName, String url) {

        // When the url is empty or external storage is not mounted, the method returns silently
        // and no download or notification happens.
        if (TextUtils.isEmpty(url) || !Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }

        // A second request for a url that is still being tracked is ignored.
        if (notificationIds.containsKey(url)) {
            return;
        }

		String filename = DeviceUtil.getFileName(url) + ".apk";

		// The file is written to the root of external storage.
		String localPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + filename;

		HttpUtils downloader = new HttpUtils();
		// The connect timeout and the socket timeout are both 30000 ms.
		downloader.configTimeout(30000);
        downloader.configSoTimeout(30000);
		HttpHandler<File> handler = downloader.download(url, localPath, false, false, new ApkDownloadCallback(this, packageName, context, url));

		downloadRequests.put(url, handler);

	}

	/**
	 * Stops the transfer, removes its notification and clears all three entries, so the url can be
	 * downloaded again. A url with no stored handle is ignored.
	 */
	public void cancelDownload(String url) {
		HttpHandler handler = downloadRequests.get(url);
		if (handler != null) {
			handler.cancel();
			int notificationId = notificationIds.get(url);
			notificationManager.cancel(notificationId);
			downloadRequests.remove(url);
			notificationIds.remove(url);
			notifications.remove(url);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void showNotification(String packageName, Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // apkName is the text after the last slash, so "a/b/app.apk" gives "app.apk". A url with
        // no slash, or one that ends in a slash, gives an empty name.
        final int splitPoint = url.lastIndexOf("/");
        final String apkName =  splitPoint == -1 || splitPoint + 1 >= url.length() ? "" :
                url.substring(splitPoint+1);

		Notification notification = new Notification(R.drawable.ic_launcher,
                "正在下载", System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
		// runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(packageName, R.layout.download_notification_layout);
		notification.contentView.setTextViewText(R.id.tv_name, (apkName));
		// The cancel button sends the url to NotificationClickService with the action "cancel".
		// Using notificationCounter as the request code keeps each download's PendingIntent
		// separate.
		Intent intent = new Intent();
		intent.putExtra("apkUrl", url);
		intent.setClass(context, NotificationClickService.class);
		intent.setAction("cancel");
		notification.contentView.setOnClickPendingIntent(R.id.tv_cancel,
				PendingIntent.getService(context.getApplicationContext(),
						notificationCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		// The same counter value is posted and stored, so later progress updates and cancel reach
		// this notification.
		notificationManager.notify(notificationCounter, notification);
		notificationIds.put(url, notificationCounter);
		notifications.put(url, notification);
		notificationCounter++;
	}

	/**
	 * Opens the system installer on the downloaded file through an ACTION_VIEW intent with the APK
	 * MIME type. NEW_TASK is set because the context may not be an activity. A failure to start
	 * the installer is only printed.
	 */
	final void installApk(File f, Context context) {

		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
