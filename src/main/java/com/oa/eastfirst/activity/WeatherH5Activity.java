/*
 * Shows a weather page in a WebView and feeds it weather text. The intent supplies the page url, a
 * title, a city code and name, and the weather text. The page loads only when that text is
 * non-empty and the network is up. After each load the text is passed to the page's
 * startShowWeather function, and the page can call back through a JavaScript bridge to turn a
 * weather description into a background image name. A local receiver for "get_weather" replaces
 * the text and reloads the page; it is registered in onCreate and unregistered in onDestroy.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.WeatherRequester;

/**
 * The activity is also the click listener for both title-bar buttons and dispatches on view id.
 */
@SuppressLint({"DefaultLocale", "SetJavaScriptEnabled", "JavascriptInterface"})
public class WeatherH5Activity extends BaseActivity
		implements View.OnClickListener {

	private TextView titleView;
	private ImageView leftButton;
	private ImageView rightButton;
	private WebView webView;
	private View nightShadeView;

	private LocalBroadcastManager broadcastManager;
	private LocalWeatherReceiver weatherReceiver;

	private String url;
	private String location;

	private String cityCode;
	private String cityName;
	// Set from the intent and replaced by each get_weather broadcast; onPageFinished sends
	// whatever value it holds at that moment.
	private String weatherData;

	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_h5);
		AppContext.applyTheme(this);
		registerWeatherReceiver();
		// initViews must run before configWebView and loadIntentData, which both use webView, and
		// the clients and bridge are set before the first loadUrl.
		initViews();
		configWebView(webView);
		loadIntentData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_titlebar_left :
				onBackPressed();
				break;
			case R.id.imgbtn_titlebar_Right :
				// The refresh button asks WeatherRequester for data for the stored city; this
				// branch does not reload the page itself.
				WeatherRequester.requestWeather(this, cityCode,
						cityName);
				break;
			default :
				break;
		}
	}

	private void initViews() {
		titleView = ((TextView) findViewById(R.id.text_titlebar_title));
		leftButton = ((ImageView) findViewById(R.id.imgbtn_titlebar_left));
		rightButton = ((ImageView) findViewById(R.id.imgbtn_titlebar_Right));

		webView = ((WebView) findViewById(R.id.webview));
		nightShadeView = findViewById(R.id.view_night_shade);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (null != intent) {
			url = intent.getStringExtra("url");
			location = intent.getStringExtra("location");
			cityCode = intent.getStringExtra("cityCode");
			cityName = intent.getStringExtra("cityName");
			weatherData = intent.getStringExtra("weatherData");
		}

		titleView.setText(location);
		if (BaseApplication.isNightMode) {
			nightShadeView.setVisibility(View.VISIBLE);
		} else {
			nightShadeView.setVisibility(View.GONE);
		}

		// Without weather text or network the web view stays blank and a toast is shown; a later
		// get_weather broadcast still reloads url.
		if (!TextUtils.isEmpty(weatherData) && NetworkUtil.isNetworkAvailable(this)) {
			webView.loadUrl(url);
		} else {
			MToast.showToast(WeatherH5Activity.this, "暂未获取到天气数据", 1);
		}
	}

	private void registerWeatherReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		weatherReceiver = new LocalWeatherReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("get_weather");
		broadcastManager.registerReceiver(weatherReceiver, intentFilter);
	}

	private void configWebView(WebView webView) {
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// JavaScript is on because the data arrives through a javascript: url and the page reads
		// image names through the bridge; LOAD_NO_CACHE makes every load go to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(false);
		webSettings.setDatabaseEnabled(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAppCacheEnabled(false);
		webView.setWebViewClient(new WeatherWebViewClient());
		webView.setWebChromeClient(new WeatherChromeClient());
		// Page scripts reach JsInterface under the name getWeatherImageName, calling
		// getWeatherImageName.getWeatherImageName(type).
		webView.addJavascriptInterface(new JsInterface(),
				"getWeatherImageName");
	}

	private class WeatherWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView, and returning true tells WebView the app
			// handled the navigation.
			view.loadUrl(url);
			return true;
		}

		/**
		 * Runs after every load, including reloads from the receiver; String.valueOf turns null
		 * into the text null, and quote escapes it, e.g. a"b becomes "a\"b".
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// the data is passed as an escaped JS string literal
			webView.loadUrl("javascript:startShowWeather("
					+ JSONObject.quote(String.valueOf(weatherData)) + ")");
		}
	}

	private class WeatherChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// A page whose title equals this fixed error title is hidden and the same toast as a
			// failed load is shown.
			if ("找不到网页".equals(title)) {
				webView.setVisibility(View.GONE);
				MToast.showToast(WeatherH5Activity.this, "暂未获取到天气数据", 1);
			}
		}
	}

	private class JsInterface {
		public JsInterface() {
		}

		/**
		 * The annotation exposes the method to JavaScript on API level 17 and later; calls arrive
		 * on a WebView thread, and getWeatherBgName touches no views.
		 */
		@JavascriptInterface
		public String getWeatherImageName(String weatherType) {
			return getWeatherBgName(weatherType);
		}
	}

	/**
	 * Maps a weather description to the name of its background image.
	 */
	private String getWeatherBgName(String weatherType) {
		// Branches are tried top to bottom and the first match wins, mixing exact Chinese matches
		// with case-insensitive English substrings; e.g. Light Rain Showers hits the rain test
		// before the shower test and gets bg_small_rain.png, and Partly Cloudy hits cloud and gets
		// bg_overcasts.png.
		if (!TextUtils.isEmpty(weatherType)) {
			// 晴
			if (weatherType.equals("晴") || containsIgnoreCase("sun", weatherType)
					|| containsIgnoreCase("clear", weatherType) || containsIgnoreCase("fine", weatherType)) {
				return "bg_sunny.png";
			} else if (weatherType.equals("阴") || containsIgnoreCase("cloud", weatherType)) { // 阴
				return "bg_overcasts.png";
			} else if (weatherType.equals("雾") || containsIgnoreCase("fog", weatherType)) { // 雾
				return "bg_dense_fog.png";
			} else if (weatherType.equals("霾")) { // 霾
				return "bg_mai.png";
			} else if (weatherType.equals("多云")) { // 多云
				return "bg_cloudy_to_sunny.png";
			} else if (weatherType.equals("多云转晴") || weatherType.equals("晴转多云")) { // 多云转晴
				return "bg_cloudy_to_sunny.png";
			} else if (weatherType.equals("多云转阴") || weatherType.equals("小雨转阴") // 多云转阴
					|| weatherType.equals("小雨转多云")
					|| weatherType.equals("阴转多云")) {
				return "bg_overcasts.png";
			} else if (weatherType.equals("小雨") || weatherType.equals("中雨转小雨") || containsIgnoreCase("rain", weatherType)) { // 小雨
				return "bg_small_rain.png";
			} else if (weatherType.equals("小到中雨") // 小到中雨
					|| weatherType.equals("小雨转中雨")
					|| weatherType.equals("阵雨转中雨") || containsIgnoreCase("shower", weatherType)) {
				return "bg_moderate_rain.png";
			}else if (weatherType.equals("中雨")) { // 中雨
				return "bg_zhongyu.png";
			} else if (weatherType.equals("阵雨")) { // 阵雨
				return "bg_zhenyu.png";
			} else if (weatherType.equals("大雨") || weatherType.equals("暴雨") ) { // 大雨
				return "bg_baoyu.png";
			} else if (weatherType.equals("阴转小雨") || weatherType.equals("多云转小雨")) { // 阴转小雨
				return "bg_small_rain.png";
			} else if (weatherType.equals("小雪") || containsIgnoreCase("snow", weatherType)) { // 小雪
				return "bg_small_snow.png";
			} else if (weatherType.equals("小到中雪") // 中雪
					|| weatherType.equals("中雪") || weatherType.equals("大雪") || weatherType.equals("暴雪")) {
				return "bg_xiaodaozhongxue.png";
			} else if (weatherType.equals("雨夹雪")) { // 雨夹雪
				return "bg_yujiaxue.png";
			} else if (weatherType.equals("中到大雨")) { // 中到大雨
				return "bg_zhongdaodayu.png";
			} else if (weatherType.equals("冻雨")) { // 冻雨
				return "bg_dongyu.png";
			} else if (weatherType.equals("阵雪")) { // 阵雪
				return "bg_zhenxue.png";
			} else if(weatherType.indexOf("雷") != -1){
				return "bg_leizhenyu.png";
			}else if(weatherType.indexOf("雨") != -1){
				return "bg_zhongyu.png";
			}else if(weatherType.indexOf("雪") != -1){
				return "bg_xiaodaozhongxue.png";
			}else if(weatherType.indexOf("云") != -1){
				return "bg_cloudy_to_sunny.png";
			}else {
				return "bg_sunny.png";
			}
		}
		// Null or empty input gets the not-available image.
		return "fos_weather_na.png";
	}

	// The keyword comes first and the text second: ("sun", "Sunny") is true because the
	// lower-cased text contains the lower-cased keyword.
	private boolean containsIgnoreCase(String str1, String str2) {
		return str2.toLowerCase().indexOf(str1.toLowerCase()) != -1;
	}

	@Override
	protected void onDestroy() {
		if (broadcastManager != null && weatherReceiver != null) {
			broadcastManager.unregisterReceiver(weatherReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private class LocalWeatherReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// The response extra is stored before the reload, so onPageFinished sends the new
				// data to the page.
				if ("get_weather".equals(action)) {
					weatherData = intent.getStringExtra("response");
					webView.loadUrl(url);
				}
			}
		}
	}
}
