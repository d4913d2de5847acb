/*
 * Receives a payment url, appends a return path when payType is "alipay", loads it if the web view
 * exists, then clears the loading flag.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.callback.UrlCallback;

class IntegralPaymentCallback implements UrlCallback {

	final IntegralActivity activity;

	IntegralPaymentCallback(IntegralActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onUrlReceived(String url) {
		String paymentUrl = url;
		if ("alipay".equals(activity.payType)) {
				paymentUrl += "&rurl=/recharge/alipay";
		}
		if (activity.webView != null) {
			activity.webView.loadUrl(paymentUrl);
		}
		activity.loading = false;
	}

}
