package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.util.AppContext;

class HistoryReadLoadTask implements Runnable {

	final HistoryReadActivity activity;
	final int page;

	HistoryReadLoadTask(HistoryReadActivity activity, int page){
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void run() {
        // Appends the page off the UI thread, then refreshes the adapter on the UI thread.
        activity.historyList.addAll(HistoryDao.getInstance(activity).queryPage(page));
        AppContext.runOnUiThread(new HistoryReadRefreshTask(this));
	}

}
