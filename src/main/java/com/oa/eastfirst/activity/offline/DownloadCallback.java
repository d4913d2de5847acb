/*
 * Forwards OfflineDownloadManager progress events to OffLineDownloadActivity. Per-news and
 * per-channel completion both redraw progress from the event's info, while the all-channels event
 * ignores its info and resets the screen to its idle text.
 */
package com.oa.eastfirst.activity.offline;

import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;
import com.oa.eastfirst.support.OfflineDownloadManager;

class DownloadCallback implements OfflineDownloadManager.OfflineDownloadListener {
	final OffLineDownloadActivity activity;

	DownloadCallback(OffLineDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void singelNewsFinished(OffLineDownLoadInfo info) {
		activity.updateProgress(info);
	}

	@Override
	public void singelChannelFinished(OffLineDownLoadInfo info) {
		activity.updateProgress(info);
	}

	@Override
	public void allChannelFinished(OffLineDownLoadInfo info) {
		activity.resetUi();
	}
}
