/*
 * Receives a JavaScript evaluation result from a WebView, casts it to String, and passes it to
 * handleResult, which does nothing.
 */
package com.oa.eastfirst.util.helper;

import android.webkit.ValueCallback;

class JsValueCallback implements ValueCallback<Object> {
	final JavaScriptHelper helper;

	JsValueCallback(JavaScriptHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceiveValue(Object result) {
		// A non-String result throws ClassCastException here.
		handleResult((String) result);
	}

	public void handleResult(String result) {
	}
}
