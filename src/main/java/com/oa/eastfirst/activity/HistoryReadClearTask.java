/*
 * Deletes all stored history through HistoryDao, then posts HistoryReadClearDoneTask with
 * AppContext.runOnUiThread, so the screen changes only after the delete returns.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.util.AppContext;

class HistoryReadClearTask implements Runnable {

	final HistoryReadActivity activity;

	HistoryReadClearTask(HistoryReadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        HistoryDao.getInstance(activity).clearAll();
        AppContext.runOnUiThread(new HistoryReadClearDoneTask(this));
	}

}
