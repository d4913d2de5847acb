/*
 * Forwards every click to IntegralActivity.onBackPressed, whichever view it is attached to.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class IntegralBackListener implements View.OnClickListener {

	final IntegralActivity activity;

	IntegralBackListener(IntegralActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
