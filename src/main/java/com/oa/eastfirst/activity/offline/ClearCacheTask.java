/*
 * Runs on a worker thread, deletes the app's external "offline" files directory if it exists, then
 * posts CacheClearedTask to the UI thread so the broadcast and download start happen after the
 * deletion completes.
 */
package com.oa.eastfirst.activity.offline;

import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.FileStorage;

import java.io.File;

class ClearCacheTask implements Runnable {
	final OffLineDownloadActivity activity;

	ClearCacheTask(OffLineDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File offLineDirFile = activity.getExternalFilesDir("offline");
		// getExternalFilesDir returns null when external storage is unavailable, so the deletion
		// is skipped in that case.
		if (offLineDirFile != null && offLineDirFile.exists()) {
			FileStorage.deleteDir(offLineDirFile);
		}
		AppContext.runOnUiThread(new CacheClearedTask(this));
	}
}
