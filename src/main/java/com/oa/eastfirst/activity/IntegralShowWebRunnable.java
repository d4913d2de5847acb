/*
 * Makes the activity's web view visible when run from the WebPageClient, and does nothing if the
 * web view is null.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class IntegralShowWebRunnable implements Runnable {

	final IntegralActivity.WebPageClient client;

	IntegralShowWebRunnable(IntegralActivity.WebPageClient client){
		this.client = client;
	}
	
	@Override
	public void run() {
		if (client.activity.webView != null) {
			client.activity.webView.setVisibility(View.VISIBLE);
		}
	}

}
