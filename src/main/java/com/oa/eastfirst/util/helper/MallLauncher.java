/*
 * Opens the points mall in IntegralActivity using a signed URL. Both open methods first call
 * appendSignedParams, which fetches a server timestamp and appends the uid, credits, app key,
 * extends blob, sign and timestamp to mallUrl. The context must be an Activity, because it is cast
 * to one to start the screen.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.util.NetworkUtil;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.PreferenceUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class MallLauncher {
	private Context context;
	private String mallUrl;
	/**
	 * Keeps the last server timestamp. If a response lacks "timestamp", the previous value,
	 * initially 0, is signed instead.
	 */
	private long lastTimestamp;

	public MallLauncher(Context context) {
		this.context = context;
	}

	public boolean openMall(String url) {
		mallUrl = url;
		appendSignedParams();
		Activity activity = (Activity) context;
		Intent it = new Intent(context, IntegralActivity.class);
		it.putExtra("url", mallUrl);
		activity.startActivity(it);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		// Records when the mall was last opened, under the key "lastMallUrl". Both open methods
		// return false.
		PreferenceUtil.putLong(context, "lastMallUrl", System.currentTimeMillis());
		return false;
	}

	public boolean openMallForResult(String url, int requestCode) {
		mallUrl = url;
		appendSignedParams();
		// Appended after the signed parameters, and appended even when signing was skipped.
		mallUrl += "&rurl=/recharge/alipay";
		Log.e("mall_debug", "mallUrl==>" + mallUrl);
		Activity activity = (Activity) context;
		Intent it = new Intent(context, IntegralActivity.class);
		it.putExtra("url", mallUrl);
		activity.startActivityForResult(it, requestCode);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		return false;
	}

	@SuppressLint("NewApi")
	public void appendSignedParams() {
		boolean isNetConnect = NetworkUtil.isNetworkAvailable(context);
		if (isNetConnect) {
			HttpHelper.HttpResult result = HttpHelper.get(MallUrls.timestampUrl);
			if (result != null) {
				String timestampData = result.getBody();
				if (!TextUtils.isEmpty(timestampData)) {
					try {
						JSONObject tempobj = new JSONObject(timestampData);
						if (tempobj.has("timestamp")) {
							lastTimestamp = tempobj.getLong("timestamp");
						}
						// Defaults for a guest: uid "not_login", credits 0, and an empty name and
						// face.
						String uid = "not_login";
						String nickName = "";
						String faceImage = "";
						long credits = 0;
						AccountManager accountManager = AccountManager
								.getInstance(context);
						if (accountManager.isLoggedIn()) {
							uid = accountManager.getAccid();
							LoginInfo loginInfo = accountManager
									.getLoginInfo(context);
							nickName = loginInfo.getNickname();
							// Platform 1 accounts send no face image.
							faceImage = (loginInfo.getPlatform() == 1) ? ""
									: accountManager.getLoginInfo(
											context).getFigureurl();
							credits = accountManager.getLoginInfo(context)
									.getBonus();
						}

						JSONObject extendsObj = new JSONObject();
						extendsObj.put("IME", DeviceUtil.getDeviceId());
						extendsObj.put("face", faceImage);
						extendsObj.put("username", nickName);
						String externUrl = extendsObj.toString();
						// The JSON is Base64-encoded without line breaks and then URL-encoded
						// below, because Base64 output can contain '+', '/' and '='.
						String extendsData = Base64.encodeToString(
								externUrl.getBytes(), Base64.NO_WRAP);

						// The sign is the MD5 hex of the plain concatenation appkey + credits +
						// secret + timestamp + uid. For a guest at timestamp T, that is appkey +
						// "0" + secret + T + "not_login".
						String sign = DeviceUtil.md5Hex(AppConfig.mallAppKey
								+ credits + AppConfig.mallSecret
								+ lastTimestamp + uid);
						// The activity URL gets "&uid=", which assumes it already has a query
						// string. Any other URL starts one with "?uid=".
						String lastTag = (MallUrls.activityUrl
								.equals(mallUrl)) ? "&uid=" : "?uid=";
						mallUrl += lastTag + uid + "&credits=" + credits
								+ "&appkey=" + AppConfig.mallAppKey
								+ "&extends=" + URLEncoder.encode(extendsData, "UTF-8") + "&sign=" + sign
								+ "&timestamp=" + lastTimestamp;
						LogUtils.logParams(mallUrl, (List) null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
