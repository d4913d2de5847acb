/*
 * Tells the activity's adapter that historyList changed; HistoryReadLoadTask runs it after
 * appending a page.
 */
package com.oa.eastfirst.activity;

class HistoryReadRefreshTask implements Runnable {

	final HistoryReadLoadTask loadTask;

	HistoryReadRefreshTask(HistoryReadLoadTask loadTask){
		this.loadTask = loadTask;
	}
	
	@Override
	public void run() {
		this.loadTask.activity.adapter.notifyDataSetChanged();
	}

}
