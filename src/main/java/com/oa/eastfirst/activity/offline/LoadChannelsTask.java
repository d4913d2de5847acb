package com.oa.eastfirst.activity.offline;

import com.oa.eastfirst.util.AppContext;

class LoadChannelsTask implements Runnable {
	final OffLineReadActivity activity;

	LoadChannelsTask(OffLineReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The list is built off the UI thread, and views are touched only afterwards on the UI
		// thread.
		activity.buildNewsList();

		AppContext.runOnUiThread(new RefreshListTask(this));
	}
}
