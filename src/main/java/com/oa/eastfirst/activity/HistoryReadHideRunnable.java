/*
 * Hides the activity's tip view when run, using GONE so it takes no layout space.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class HistoryReadHideRunnable implements Runnable {

	final HistoryReadActivity activity;

	HistoryReadHideRunnable(HistoryReadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.tipView.setVisibility(View.GONE);
	}

}
