/*
 * Mirrors the progress events of one APK download into the notification that ApkDownloader keeps
 * for the download's URL. onStart creates the notification and onLoading redraws its percentage.
 * onSuccess removes the notification and the URL's entries, then starts the install. onFailure
 * leaves the notification showing a failure text and drops the entries. The downloader's three
 * maps are shared state keyed by URL, so every handler looks up entries by the url captured at
 * construction.
 */
package com.oa.eastfirst.support;

import android.app.Notification;
import android.content.Context;

import cn.yunnan.toutiao.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class ApkDownloadCallback extends RequestCallBack<File> {
	final ApkDownloader downloader;
	final String packageName;
	final Context context;
	final String url;

	ApkDownloadCallback(ApkDownloader apkDownloader, String packageName, Context context, String url) {
		downloader = apkDownloader;
		this.packageName = packageName;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onStart() {
		downloader.showNotification(packageName, context, url);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Both lookups must succeed. After a cancel or a failure the entries are gone, so late
		// progress events change nothing.
		Notification notification = downloader.notifications.get(url);
		Integer notificationId = downloader.notificationIds.get(url);

		if (notification != null && notificationId != null) {
			// The math is done in long, so large files do not overflow: a total of 2,000,000 bytes
			// with 500,000 received gives 50. A total of zero or less shows 0 instead of dividing
			// by zero.
			int percent = total > 0 ? (int) (current * 100 / total) : 0;
			notification.contentView.setTextViewText(R.id.tv_progress, percent + "%");
			notification.contentView.setProgressBar(R.id.progressbar,
					100, percent, false);

			downloader.notificationManager.notify(notificationId, notification);

		}

	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		Integer notificationId = downloader.notificationIds.get(url);
		// Clearing the three entries lets the same url be downloaded again, because download
		// ignores any url still present in notificationIds.
		if (notificationId != null) {
			downloader.notificationManager.cancel(notificationId);
			downloader.downloadRequests.remove(url);
			downloader.notificationIds.remove(url);
			downloader.notifications.remove(url);
			downloader.installApk(responseInfo.result, context);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		error.printStackTrace();
		Notification notification = downloader.notifications.get(url);
		Integer notificationId = downloader.notificationIds.get(url);
		if (notification != null && notificationId != null) {
			notification.contentView.setTextViewText(R.id.tv_progress, "下载失败");
			notification.contentView.setProgressBar(R.id.progressbar, 100, 0, false);
			downloader.notificationManager.notify(notificationId, notification);
			downloader.downloadRequests.remove(url);
			downloader.notificationIds.remove(url);
			downloader.notifications.remove(url);
		}
	}
}
