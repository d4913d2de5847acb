/*
 * Turns a weather response into a local broadcast with action "get_weather", carrying the raw body
 * and the city name. Failures send nothing, so receivers cannot tell a failed request from a slow
 * one.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class WeatherResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final Context context;
	final String cityName;

	WeatherResponseHandler(Context context, String cityName) {
		this.context = context;
		this.cityName = cityName;
	}

	@Override
	public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		Intent intent = new Intent();
		intent.setAction("get_weather");
		// Decoded with the platform default charset.
		intent.putExtra("response", new String(responseBody));
		intent.putExtra("cityName", cityName);
		lbm.sendBroadcast(intent);
	}

	@Override
	public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
	}
}
