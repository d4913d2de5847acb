/*
 * Runs on the UI thread after LoadChannelsTask, replacing the read screen's rows in place and
 * choosing between the list and the empty image.
 */
package com.oa.eastfirst.activity.offline;

import android.view.View;

class RefreshListTask implements Runnable {
	final LoadChannelsTask loadTask;

	RefreshListTask(LoadChannelsTask loadChannelsTask) {
		this.loadTask = loadChannelsTask;
	}

	@Override
	public void run() {
		// The list is cleared and refilled rather than replaced, so the adapter keeps its
		// reference to the same instance.
		loadTask.activity.newsList.clear();
		loadTask.activity.newsList.addAll(loadTask.rows);
		// When no channel had at least five items, the empty image is shown and the list is
		// hidden.
		if (loadTask.activity.newsList.size() == 0) {
			loadTask.activity.emptyView.setVisibility(View.VISIBLE);
			loadTask.activity.listView.setVisibility(View.GONE);
		} else {
			loadTask.activity.emptyView.setVisibility(View.GONE);
			loadTask.activity.listView.setVisibility(View.VISIBLE);
			loadTask.activity.adapter.notifyDataSetChanged();
		}
	}
}
