package com.oa.eastfirst.activity.offline;

import com.oa.eastfirst.domain.bean.OffLineNewsInfo;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;

class LoadChannelsTask implements Runnable {
	final OffLineReadActivity activity;
	ArrayList<OffLineNewsInfo> rows;

	LoadChannelsTask(OffLineReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The rows are built off the UI thread; the adapter's list and the views are touched only
		// afterwards on the UI thread.
		rows = activity.buildNewsList();

		AppContext.runOnUiThread(new RefreshListTask(this));
	}
}
