/*
 * Builds statistics and account reports and sends them with the async HTTP client, without waiting
 * for or returning a result. Report methods gather the account id, device identifiers and config
 * values. They shape these into a JSON form field, a tab-separated string or a Base64 query
 * parameter, log the parameters through LogUtils, and then call the few low-level send methods
 * near the top. The two news-statistics methods reuse one static map and one static buffer, and
 * clear both at the start of each call. Launch reporting also reads and writes preferences to tell
 * a first install from a version change.
 */
package com.oa.eastfirst.account.request;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import cn.yunnan.toutiao.R;

import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.account.http.DefaultCallback;
import com.oa.eastfirst.account.http.FileDownloadCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.support.GdtConversionTracker;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.PreferenceUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号统计报表相关
 */
@SuppressLint("NewApi") public class AccountReporter {
	
	/**
	 * Used by both news-statistics methods to assemble the final JSON text; it is emptied at the
	 * start of each call rather than created again.
	 */
	private static StringBuffer statBuffer;
	/**
	 * Holds the fixed header fields of a news-statistics report; it is created on first use and
	 * cleared before each fill.
	 */
	private static HashMap<String, String> paramMap;

	/**
	 * 通用的post请求。
	 * 
	 * @param url
	 */
	public static void postRequest(String url) {
		// Sends the url as an HTTP GET with no separate parameters, so any query must already be
		// in the url; the url is also handed to DefaultCallback.
		LogUtils.logParams(url, null);
		new com.loopj.android.http.AsyncHttpClient().get(AppContext.getContext(), url, null,
		        new DefaultCallback(AppContext.getContext(), url));
	}
	
	/**
	 * 带参数的post请求
	 * 
	 * @param url
	 * @param params
	 */
	public static void postRequestWithParams(String url, RequestParams params) {
		// POSTs the form params; the url goes to DefaultCallback as well, whereas
		// postRequestSilently builds its callback from the context alone.
		new com.loopj.android.http.AsyncHttpClient().post(AppContext.getContext(), url, params,
		        new DefaultCallback(AppContext.getContext(), url));
	}
	
	/**
	 * 带参数的post请求
	 * 
	 * @param url
	 * @param params
	 */
	public static void postRequestSilently(String url, RequestParams params, boolean isRepeat) {
		// Same POST as postRequestWithParams, except that the DefaultCallback is built without the
		// url.
		new com.loopj.android.http.AsyncHttpClient().post(AppContext.getContext(), url, params,
		        new DefaultCallback(AppContext.getContext()));
	}

	/**
	 * 使用自定义策略的post请求
	 * 
	 * @param url
	 * @param params
	 * @param handler
	 */
	public static void postRequestWithCallback(String url, RequestParams params,
			FileDownloadCallback handler) {
		// The caller-supplied handler receives the response in place of a DefaultCallback.
		new com.loopj.android.http.AsyncHttpClient().post(AppContext.getContext(), url, params, handler);
	}

	/**
	 * 将code经过Base64编码后发送到服务器
	 * 
	 * @param code
	 */
	public static void postBase64Code(String code) {
		try {
			// NO_WRAP keeps the Base64 text on one line. Base64 output can contain '+', '/' and
			// '=', so it is URL-encoded again before it goes into the query. Any exception is
			// printed and the report is dropped.
			String base64 = Base64.encodeToString(code.getBytes("utf-8"),
			        Base64.NO_WRAP);
			String url = ApiUrls.shareStatUrl + "?code=" + URLEncoder.encode(base64, "utf-8");
			postRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 传递完整的url
	 * 
	 * @param url
	 */
	public static void postUrl(String url) {
		postRequest(url);
	}

	/**
	 * 将传入的参数经过Base64编码后，拼接到传入的url中发送到服务器
	 * 
	 * @param url
	 * @param param
	 */
	public static void postCodeQuery(String url, String param) {
		// The url must not carry a query of its own, because "?code=" is appended directly.
		// Example: param "abc" becomes Base64 "YWJj", which URL-encoding leaves unchanged, giving
		// url + "?code=YWJj". The raw param, not the encoded one, is what gets logged.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("code", param));
			LogUtils.logParams(url, params);
			String base64 = Base64.encodeToString(param.getBytes("utf-8"),
			        Base64.NO_WRAP);
			String fullUrl = url + "?code=" + URLEncoder.encode(base64, "utf-8");
			postRequest(fullUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 配置新闻统计JSON并提交
	 */
	public static void reportStatistics(String url,int f, ArrayList<String> param,
			ArrayList<Integer> type, ArrayList<String> moied) {
		// Users who are not logged in are reported with account id "0".
		AccountManager am = AccountManager.getInstance(AppContext.getContext());
		String accid = "0";
		if (am.isLoggedIn()) {
			accid = am.getAccid();
		}
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		// Header keys are single letters; "p" is always "2", and "c" joins the model and the OS
		// version with a space.
		paramMap.clear();
		paramMap.put("a", accid);
		paramMap.put("i", DeviceUtil.getDeviceId());
		paramMap.put("f", String.valueOf(f));
		paramMap.put("o", AppContext.getString(R.string.apptypeid));
		paramMap.put("q", BaseApplication.versionTag);
		paramMap.put("p", ""+2);
		paramMap.put("c", DeviceUtil.getModel()+" " + DeviceUtil.getOsVersion());
		paramMap.put("v",DeviceUtil.getVersionName(AppContext.getContext()));
		JSONArray arrayN = new JSONArray();
		JSONArray arrayT = new JSONArray();
		JSONArray arrayM = new JSONArray();
		// Index i pairs param[i] with type[i] and moied[i], so type and moied must hold at least
		// param.size() entries. Types are written as JSON strings. When moied is null, all three
		// arrays stay empty and the body carries "n":[],"t":[],"m":[].
		if (moied != null) {
			for (int i = 0; i < param.size(); i++) {
				arrayN.put(param.get(i));
				arrayT.put(String.valueOf(type.get(i)));
				arrayM.put(String.valueOf(moied.get(i)));
			}
		}
		// The header map is serialized, its closing brace is cut off, and the three arrays are
		// appended before a new brace. Example: {"a":"0",...} with param ["x"], type [1] and moied
		// ["y"] becomes {"a":"0",...,"n":["x"],"t":["1"],"m":["y"]}. The header key order follows
		// the HashMap, not the order of the puts.
		String json = new JSONObject(paramMap).toString();
		if (statBuffer == null) {
			statBuffer = new StringBuffer();
		} else {
			statBuffer.delete(0, statBuffer.length());
		}
		statBuffer = statBuffer.append(json.substring(0, json.length() - 1))
				.append(",").append("\"n\":").append(arrayN.toString())
				.append(",").append("\"t\":").append(arrayT.toString())
				.append(",").append("\"m\":").append(arrayM.toString())
				.append("}");
		Log.e("jsonObject","json=="+statBuffer.toString());
		// The whole JSON travels as one form field named "j"; param2 mirrors it only for logging.
		RequestParams params = new RequestParams("j", statBuffer.toString());
		List<NameValuePair> param2 = new ArrayList<NameValuePair>();
		param2.add(new BasicNameValuePair("j", statBuffer.toString()));
		LogUtils.logParams(url, param2);
		postRequestWithParams(url, params);
	}
	
	/**
	 * 单条新闻统计
	 */
	public static void reportSingleStatistic(String url,int f, String newsId, int state,
			String moied) {
		AccountManager am = AccountManager.getInstance(AppContext.getContext());
		String accid = "0";
		if (am.isLoggedIn()) {
			accid = am.getAccid();
		}
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		paramMap.clear();
		paramMap.put("a", accid);
		paramMap.put("i", DeviceUtil.getDeviceId());
		paramMap.put("f", String.valueOf(f));
		paramMap.put("o", AppContext.getString(R.string.apptypeid));
		paramMap.put("q", BaseApplication.versionTag);
		paramMap.put("p", ""+2);
		paramMap.put("c", DeviceUtil.getModel()+" " + DeviceUtil.getOsVersion());
		paramMap.put("v",DeviceUtil.getVersionName(AppContext.getContext()));
		JSONArray arrayN = new JSONArray();
		JSONArray arrayT = new JSONArray();
		JSONArray arrayM = new JSONArray();
		// The single item is wrapped in one-element lists, so the body has the same shape as
		// reportStatistics with arrays of length one, e.g. "n":["id"],"t":["3"],"m":["x"].
		ArrayList<String> param = new ArrayList<String>();
		ArrayList<Integer> type = new ArrayList<Integer>();
		ArrayList<String> model = new ArrayList<String>();
		model.add(moied);
		param.add(newsId);
		type.add(state);
		if (model != null) {
			for (int i = 0; i < param.size(); i++) {
				arrayN.put(param.get(i));
				arrayT.put(String.valueOf(type.get(i)));
				arrayM.put(String.valueOf(model.get(i)));
			}
		}
		String json = new JSONObject(paramMap).toString();
		if (statBuffer == null) {
			statBuffer = new StringBuffer();
		} else {
			statBuffer.delete(0, statBuffer.length());
		}
		statBuffer = statBuffer.append(json.substring(0, json.length() - 1))
				.append(",").append("\"n\":").append(arrayN.toString())
				.append(",").append("\"t\":").append(arrayT.toString())
				.append(",").append("\"m\":").append(arrayM.toString())
				.append("}");
		Log.e("jsonObject","json=="+statBuffer.toString());
		RequestParams params = new RequestParams("j", statBuffer.toString());
		List<NameValuePair> param2 = new ArrayList<NameValuePair>();
		param2.add(new BasicNameValuePair("j", statBuffer.toString()));
		LogUtils.logParams(url, param2);
		postRequestWithParams(url, params);
	}

	/**
	 * 提交账号相关信息
	 * 
	 * @param url
	 */
	public static void postAccountData(String url) {
		// Only the read-news-task url gets a ReadNewsTaskCallback; every other url is posted with
		// the silent default callback.
		if (ApiUrls.readNewsTaskUrl.equals(url)) {
			postAccountInfo(url, new ReadNewsTaskCallback(
					AppContext.getContext()));
		} else {
			postAccountInfo(url, null);
		}
	}

	/**
	 * 提交账号相关信息,自定义trace
	 * 
	 * @param url
	 * @param trace
	 */
	public static void postAccountInfo(String url, FileDownloadCallback trace) {
		// The body holds the single field accid, which is "0" when nobody is logged in.
		AccountManager am = AccountManager.getInstance(AppContext.getContext());
		String accid = "0";
		if (am.isLoggedIn()) {
			accid = am.getAccid();
		}
		RequestParams params = new RequestParams();
		params.add("accid", accid);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("accid", accid));
		LogUtils.logParams(url, param);
		// A non-null trace handles the response; otherwise postRequestSilently sends the request.
		if (trace != null) {
			postRequestWithCallback(url, params, trace);
		} else {
			postRequestSilently(url, params,true);
		}
	}

	/**
	 * 上报app状态
	 * 
	 * @param status
	 */
	public static void reportAppStatus(int status) {
		String deviceId = DeviceUtil.getDeviceId();
		String cpack = ConfigInitializer.softName;
		String softId = ConfigInitializer.softId;
		String mac = DeviceUtil.getMacAddress(AppContext.getContext());
		String ver = DeviceUtil.getOsVersion();
		String imsi = DeviceUtil.getImei(AppContext.getContext());
		// Unlike the other reports, accid is taken here without checking login state.
		String accid = AccountManager.getInstance(AppContext.getContext())
				.getAccid();

		// Ten tab-separated fields in fixed order: package name, soft id, device id, stored
		// app_qid, channel, MAC, "Android" plus OS version, account id, app version and the
		// DeviceUtil.getImei value. A null field is appended as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(cpack).append("\t").append(softId).append("\t")
				.append(deviceId).append("\t")
				.append(PreferenceUtil.get(AppContext.getContext(),"app_qid", (String) null)).append("\t")
				.append(AppConfig.channel).append("\t")
				.append(mac).append("\t")
				.append("Android" + ver).append("\t").append(accid).append("\t")
				.append(AppConfig.appVer).append("\t").append(imsi);
		String param = sb.toString();

		// The same four values are sent as form fields and mirrored into plist for logging.
		RequestParams params = new RequestParams();
		params.put("ime", deviceId);
		params.put("ttaccid", accid);
		params.put("status", status);
		params.put("param", param);

		List<NameValuePair> plist = new ArrayList<NameValuePair>();
		plist.add(new BasicNameValuePair("ime", deviceId));
		plist.add(new BasicNameValuePair("ttaccid", accid));
		plist.add(new BasicNameValuePair("status", "" + status));
		plist.add(new BasicNameValuePair("param", param));

		LogUtils.logParams(ApiUrls.jpushStatusUrl, plist);
		postParams(ApiUrls.jpushStatusUrl, params);
	}

	/**
	 * Passes straight through to postRequestWithParams.
	 */
	public static void postParams(String url, RequestParams params) {
		postRequestWithParams(url, params);
	}

	/**
	 * 上报APP在线状态,包括安装，启动
	 */
	public static void reportAppLaunch() {
		// Sets the application-wide isLoggedIn flag to true before any reporting.
		BaseApplication.isLoggedIn = true;
		String deviceId = DeviceUtil.getDeviceId();
		String qid = BaseApplication.versionTag;
		String cpack = ConfigInitializer.softName;
		String softId = ConfigInitializer.softId;
		String mac = DeviceUtil.getMacAddress(AppContext.getContext());
		String ver = DeviceUtil.getOsVersion();

		// Without login info, accid and tel stay null, and StringBuilder writes them into the
		// online record as "null".
		LoginInfo loginInfo = AccountManager.getInstance(
		        AppContext.getContext()).getLoginInfo(AppContext.getContext());
		String accid = null;
		String tel = null;
		if (loginInfo != null) {
			accid = loginInfo.getAccid();
			tel = loginInfo.getAccount();
		}

		String androidId = DeviceUtil.getImei(AppContext.getContext());
		// Online record: twelve tab-separated fields, with account id and phone after the OS
		// version, ending in a literal "0".
		String paramStr = new StringBuilder().append(deviceId).append("\t")
		        .append(qid).append("\t").append(cpack).append("\t")
		        .append(softId).append("\t").append(mac).append("\t")
		        .append("Android").append("\t").append(ver).append("\t")
		        .append(accid).append("\t").append(tel).append("\t")
		        .append(androidId).append("\t").append(AppConfig.appVer)
		        .append("\t").append("0").toString();

		String softVersion = AppConfig.appVer;
		// Install record: it shares the leading device fields but omits account and phone, and
		// ends with "0" and the app type id; a final flag is appended below.
		String insatll = new StringBuilder().append(deviceId).append("\t")
		        .append(qid).append("\t").append(cpack).append("\t")
		        .append(softId).append("\t").append(mac).append("\t")
		        .append("Android").append("\t").append(ver).append("\t")
		        .append(androidId).append("\t").append(softVersion)
		        .append("\t").append("0").append("\t")
		        .append(AppContext.getString(R.string.apptypeid)).toString();
		// install_app defaults to true, so the first launch after a fresh install reads it as
		// true; app_ver holds the version last reported.
		boolean isInstall = PreferenceUtil.get(AppContext.getContext(), "install_app", true);
		String lastVer = PreferenceUtil.get(AppContext.getContext(), "app_ver", (String) null);
		// First install: sends the install record with a trailing "0", stores the current version
		// and clears install_app, so later launches skip this branch.
		if (isInstall) {
			String param = new StringBuilder().append(insatll).append("\t")
			        .append("0").toString();
			postCodeQuery(ApiUrls.installStatUrl, param);
			PreferenceUtil.put(AppContext.getContext(), "app_ver", AppConfig.appVer);
			PreferenceUtil.put(AppContext.getContext(), "install_app", false);
			// The conversion url is posted only when GdtConversionTracker.isYybPackage accepts the
			// version tag. Its exceptions are caught, so they cannot stop the online report below.
			try {
				if (GdtConversionTracker.isYybPackage(
						BaseApplication.versionTag)) {
					String conversionUrl = GdtConversionTracker.buildConversionUrl(AppContext.getContext());
					postUrl(conversionUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!AppConfig.appVer.equals(lastVer)) {
			String param = new StringBuilder().append(insatll).append("\t")
			        .append("1").toString();
			PreferenceUtil.put(AppContext.getContext(), "app_ver", AppConfig.appVer);
			postCodeQuery(ApiUrls.installStatUrl, param);
		}
		// The online record is sent whichever branch ran above.
		postCodeQuery(ApiUrls.onlineStatUrl, paramStr);
	}
}
