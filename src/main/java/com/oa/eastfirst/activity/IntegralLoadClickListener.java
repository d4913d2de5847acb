/*
 * Calls IntegralActivity.load on click; while the activity's loading flag is true, clicks do
 * nothing.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class IntegralLoadClickListener implements View.OnClickListener {

	final IntegralActivity activity;

	IntegralLoadClickListener(IntegralActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.loading){
			activity.load();
		}
	}

}
