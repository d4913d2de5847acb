/*
 * Runs on the UI thread once ClearCacheTask has deleted the offline cache, then broadcasts the
 * deletion and starts the manager's download.
 */
package com.oa.eastfirst.activity.offline;

import com.oa.eastfirst.support.OfflineDownloadManager;

class CacheClearedTask implements Runnable {
	final ClearCacheTask clearTask;

	CacheClearedTask(ClearCacheTask clearCacheTask) {
		this.clearTask = clearCacheTask;
	}

	@Override
	public void run() {
		clearTask.activity.sendDeleteBroadcast();
		OfflineDownloadManager.getInstance().startDownload();
	}
}
