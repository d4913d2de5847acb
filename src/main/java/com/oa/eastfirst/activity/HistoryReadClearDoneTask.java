/*
 * Updates the screen after the stored history has been cleared: it empties the activity's
 * in-memory list, refreshes the adapter, swaps the content layout for the empty view and shows a
 * success toast.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.ui.widget.MToast;

class HistoryReadClearDoneTask implements Runnable {

	final HistoryReadClearTask clearTask;

	HistoryReadClearDoneTask(HistoryReadClearTask clearTask){
		this.clearTask = clearTask;
	}
	
	@Override
	public void run() {
		this.clearTask.activity.historyList.clear();
		this.clearTask.activity.adapter.notifyDataSetChanged();
		this.clearTask.activity.contentLayout.setVisibility(View.GONE);
		this.clearTask.activity.emptyView.setVisibility(View.VISIBLE);
		MToast.showToast(clearTask.activity, clearTask.activity.getString(R.string.clean_success), 1);
	}

}
