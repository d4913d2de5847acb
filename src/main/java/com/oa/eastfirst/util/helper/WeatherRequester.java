/*
 * Starts an asynchronous weather GET for a city code. The city name goes to the response handler,
 * which attaches it to the result broadcast.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeatherRequester {
	public static void requestWeather(final Context context, String citycode,
			final String cityName) {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("citycode", citycode);

		// This list is built only for logging and duplicates the single citycode parameter sent in
		// RequestParams.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("citycode", citycode));
		LogUtils.logParams(ApiUrls.weatherUrl, pairs);

		new com.loopj.android.http.AsyncHttpClient().get(context, ApiUrls.weatherUrl, params, new WeatherResponseHandler(
				context, cityName));
	}
}
