/*
 * Click handler for the ad's pass button: it hides the ad view and tears down the controller at
 * once, without a delay.
 */
package com.oa.eastfirst.util.helper;

import android.view.View;

class PassClickListener implements View.OnClickListener {
	final ScreenAdController controller;

	PassClickListener(ScreenAdController controller) {
		this.controller = controller;
	}

	public void onClick(View v) {
		controller.adView.setVisibility(View.GONE);
		controller.dismiss();
	}
}
