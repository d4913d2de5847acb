/*
 * Hides and tears down the screen ad after the delay given to
 * ScreenAdController.dismissAfterDelay, unless the ad was clicked first.
 */
package com.oa.eastfirst.util.helper;

import android.view.View;

class DelayedDismissTask implements Runnable {
	final ScreenAdController controller;

	DelayedDismissTask(ScreenAdController controller) {
		this.controller = controller;
	}

	public void run() {
		if (!controller.adClicked) {
			controller.adView.setVisibility(View.GONE);
			controller.dismiss();
		}
	}
}
