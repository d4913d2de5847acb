/*
 * Hides the read screen's result hint, and is posted two seconds after the hint appears.
 */
package com.oa.eastfirst.activity.offline;

import android.view.View;

class HideHintTask implements Runnable {
	final OffLineReadActivity activity;

	HideHintTask(OffLineReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hintLayout.setVisibility(View.GONE);
	}
}
