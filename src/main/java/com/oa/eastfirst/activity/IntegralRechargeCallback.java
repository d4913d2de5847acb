/*
 * Receives a mall url, appends returnUrl as its rurl parameter, keeps it in mallUrl, loads it if
 * the web view exists, and saves the current time under lastMallUrl.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.callback.UrlCallback;
import com.oa.eastfirst.util.PreferenceUtil;

class IntegralRechargeCallback implements UrlCallback {

	final IntegralActivity activity;

	IntegralRechargeCallback(IntegralActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUrlReceived(String url) {
			activity.mallUrl = url+"&rurl="+activity.returnUrl;		
			if (activity.webView != null) {
				activity.webView.loadUrl(activity.mallUrl);
			}
			PreferenceUtil.putLong(activity, "lastMallUrl", System.currentTimeMillis());
	}

}
