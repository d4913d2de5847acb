/*
 * Handles clicks for the download screen's back button, start/stop area, auto-download switch and
 * the two buttons of the confirmation dialog, dispatching on the clicked view's id. It shares its
 * activity's dialog field.
 */
package com.oa.eastfirst.activity.offline;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.support.OfflineDownloadManager;

class DownloadClickListener implements View.OnClickListener {
	final OffLineDownloadActivity activity;

	DownloadClickListener(OffLineDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			activity.onBackPressed();
			break;
		case R.id.layout_download:
			activity.startDownload();
			break;
		case R.id.iv_switch:
			// The switch is locked while a download runs, so clicks are ignored until it stops or
			// finishes.
			if (!OfflineDownloadManager.getInstance().isDownloading()) {
				activity.toggleSwitch();
				// The image is redrawn only after toggleSwitch has flipped and saved the new
				// state, so it reflects the new value.
				activity.updateSwitchImage();
			}
			break;
		case R.id.download_cancel:
			// The dialog field is null if the dialog was never shown.
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			break;
		case R.id.download_ok:
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			// Confirming the dialog clears the manager's mobile-cancelled flag and starts the task
			// directly, without repeating the selection, storage or network checks.
			OfflineDownloadManager.getInstance().setMobileCancelled(false);
			activity.startDownloadTask();
			break;
		default:
			break;
		}
	}
}
