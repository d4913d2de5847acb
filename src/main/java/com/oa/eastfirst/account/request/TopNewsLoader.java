/*
 * Posts a channel type to a URL the caller gives and parses the reply's "data" array into
 * TopNewsInfo items. It delivers only the items that pass a completeness check. It overrides
 * appendCommonParams, so all device, app and account fields travel in one tab-separated "param"
 * value instead of the inherited form.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopNewsLoader extends CommonParamsRequest {

	class TopNewsCallback extends JsonResponseHandler {

		public TopNewsCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onJsonResponse(JSONObject json) throws JSONException {
			Log.e("tag", "result===>" + json);
			JSONArray jsonArray = json.getJSONArray("data");
			List<TopNewsInfo> newsList = new ArrayList<TopNewsInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Defaults for each item; any key that is present in the item replaces its
				// default.
				String pagedate = "未知";
				List<Image> lbimg = null;
				List<Image> miniimg = null;
				int miniimgSize = 0;
				String guid = "";
				String source = "未知";
				String topic = "未知";
				String type = "";
				String url = "";
				int hotnews = 0;
				int isNxw = 0;
				int isJian = 0;
				int isvideo = 0;
				int ispicnews = 0;

				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TopNewsInfo info = null;
				if (jsonObject.has("hotnews")) {
					hotnews = jsonObject.getInt("hotnews");
				}

				if (jsonObject.has("isnxw")) {
					isNxw = jsonObject.getInt("isnxw");
				}

				// JSON keys are case-sensitive, so only the exact key "isJian" is read here.
				if (jsonObject.has("isJian")) {
					isJian = jsonObject.getInt("isJian");
				}
				if (jsonObject.has("isvideo")) {
					isvideo = jsonObject.getInt("isvideo");
				}
				if (jsonObject.has("topic")) {
					topic = jsonObject.getString("topic");
				}
				if (jsonObject.has("rowkey")) {
					guid = jsonObject.getString("rowkey");
				}
				if (jsonObject.has("miniimg_size")) {
					miniimgSize = jsonObject.getInt("miniimg_size");
				}

				if (jsonObject.has("source")) {
					source = jsonObject.getString("source");
				}
				// The item's "date" key fills pagedate.
				if (jsonObject.has("date")) {
					pagedate = jsonObject.getString("date");
				}
				if (jsonObject.has("type")) {
					type = jsonObject.getString("type");
				}
				if (jsonObject.has("url")) {
					url = jsonObject.getString("url");
				}
				if (jsonObject.has("ispicnews")) {
					ispicnews = jsonObject.getInt("ispicnews");
				}
				int preload = 0;
				if (jsonObject.has("preload")) {
					preload = jsonObject.getInt("preload");
				}
				
				// A missing image array leaves the list null, which the check below treats as a
				// failure unless ispicnews is -1.
				if (jsonObject.has("miniimg")) {
					miniimg = new ArrayList<Image>();
					JSONArray miniimgjson = jsonObject.getJSONArray("miniimg");
					for (int j = 0; j < miniimgjson.length(); j++) {
						String srcStr = "";
						int imgWidth = 0;
						int imgHeight = 0;
						JSONObject imgJsonObject = miniimgjson.getJSONObject(j);
						if (imgJsonObject.has("src")) {
							srcStr = imgJsonObject.getString("src");
						}
						if (imgJsonObject.has("imgwidth")) {
							imgWidth = imgJsonObject.getInt("imgwidth");
						}
						if (imgJsonObject.has("imgheight")) {
							imgHeight = imgJsonObject.getInt("imgheight");
						}
						Image img = new Image(imgWidth, imgHeight, srcStr);
						miniimg.add(img);
					}
				}

				if (jsonObject.has("lbimg")) {
					lbimg = new ArrayList<Image>();
					JSONArray lbimgjson = jsonObject.getJSONArray("lbimg");
					for (int j = 0; j < lbimgjson.length(); j++) {
						String srcStr = "";
						int imgWidth = 0;
						int imgHeight = 0;
						JSONObject imgJsonObject = lbimgjson.getJSONObject(j);
						if (imgJsonObject.has("src")) {
							srcStr = imgJsonObject.getString("src");
						}
						if (imgJsonObject.has("imgwidth")) {
							imgWidth = imgJsonObject.getInt("imgwidth");
						}
						if (imgJsonObject.has("imgheight")) {
							imgHeight = imgJsonObject.getInt("imgheight");
						}
						Image img = new Image(imgWidth, imgHeight, srcStr);
						lbimg.add(img);
					}
				}

				// Items other than ispicnews == -1 need a type and both image lists
				if (ispicnews == -1 || !TextUtils.isEmpty(type) && lbimg != null && lbimg.size() > 0 && miniimg != null && miniimg.size() > 0) {
					// ispicnews goes in the slot FavoritesLoader fills with bigpic.
					info = new TopNewsInfo(pagedate, ispicnews, lbimg, miniimg, miniimgSize, guid, source, "", topic, type, url, hotnews, isNxw, isJian, isvideo, "-1", "", preload);
					
					newsList.add(info);
				} else {
					Log.e("tag", "数据错误==========>");
				}

			}
			// The list is delivered even when every item was dropped.
			notifyResult(newsList);
		}
	}

	/**
	 * The url comes from the caller, so one loader can serve different endpoints with the same
	 * parameters.
	 */
	public void load(Context context, String channelType, String url, AccountCallback callback) {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("type", channelType));
		appendCommonParams(context, nvps);
		
		CommentPoster poster = new CommentPoster(context.getApplicationContext(), url, nvps);
		poster.post(new TopNewsCallback(context.getApplicationContext(), callback));
	}

	// Sends all common fields as one tab-separated "param" value
	@Override
	protected void appendCommonParams(Context context, List<NameValuePair> nvps) {
		String appname = ConfigInitializer.appName;
		String appid = ConfigInitializer.appId;
		String deviceid = DeviceUtil.getDeviceId(context);
		// Null when no qid is stored, and StringBuilder then appends the text "null".
		String qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null);
		String chid = AppConfig.channel;
		String idfa = DeviceUtil.getDeviceInfo(context);
		String os = "Android" + DeviceUtil.getOsVersion();
		String otherInfo = DeviceUtil.getDeviceExtra(context);
		LoginInfo loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
		// Without login info the account field is empty, though its tab separators stay.
		String accid = loginInfo != null ? loginInfo.getAccid() : "";
		String appver = DeviceUtil.getVersionName(context);

		StringBuilder paramBuilder = new StringBuilder();
		// Ten fields in a fixed order joined by nine tabs: appname, appid, deviceid, qid, chid,
		// idfa, os, accid, appver, otherInfo. The receiver can only tell them apart by position,
		// so the order must not change.
		paramBuilder.append(appname).append("\t").append(appid).append("\t").append(deviceid).append("\t").append(qid).append("\t").append(chid).append("\t").append(idfa).append("\t").append(os)
				.append("\t").append(accid).append("\t").append(appver).append("\t").append(otherInfo);

		nvps.add(new BasicNameValuePair("param", paramBuilder.toString()));
	}
}
