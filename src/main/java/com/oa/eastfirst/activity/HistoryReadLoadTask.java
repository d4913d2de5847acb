package com.oa.eastfirst.activity;

import java.util.List;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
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
        // Queries the page off the UI thread, then appends it and refreshes the adapter on the UI thread.
        final List<HistorysItem> pageItems = HistoryDao.getInstance(activity).queryPage(page);
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.historyList.addAll(pageItems);
                new HistoryReadRefreshTask(HistoryReadLoadTask.this).run();
            }
        });
	}

}
