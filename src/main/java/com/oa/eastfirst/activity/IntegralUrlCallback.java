/*
 * Keeps the received url unchanged in mallUrl, loads it if the web view exists, and saves the
 * current time under the lastMallUrl preference key.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.callback.UrlCallback;
import com.oa.eastfirst.util.PreferenceUtil;

class IntegralUrlCallback implements UrlCallback {

	final IntegralActivity activity;

	IntegralUrlCallback(IntegralActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUrlReceived(String url) {
			activity.mallUrl = url;
			if (activity.webView != null) {
				activity.webView.loadUrl(activity.mallUrl);
			}
			PreferenceUtil.putLong(activity, "lastMallUrl", System.currentTimeMillis());
	}

}
