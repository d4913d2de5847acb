package com.oa.eastfirst.util.helper;

import android.content.Context;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeatherRequester {
	public static void requestWeather(final Context context, String citycode,
			final String cityName) {
		com.g.a.a.v params = new com.g.a.a.v();
		params.a("citycode", citycode);

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("citycode", citycode));
		HttpUtil.logRequest(ApiUrls.weatherUrl, pairs);

		com.g.a.a.a.a_2.a(context, ApiUrls.weatherUrl, params, new WeatherResponseHandler(
				context, cityName));
	}
}
