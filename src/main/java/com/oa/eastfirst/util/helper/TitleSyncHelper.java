/*
 * Syncs the user's channel titles with the server. syncTitles downloads in the background, and the
 * caller turns the body into a list with parseTitleInfo. uploadTitles serialises a title list into
 * a JSON array and posts it from UploadTitlesRunnable. The buffer and paramsMap fields are reused
 * on every upload, so calls on one instance must not overlap.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.ClientParams;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.http.ResultCallback;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleSyncHelper {
	private StringBuffer buffer = new StringBuffer();
	private Map<String, String> paramsMap;
	/**
	 * Taken once at construction from the application context.
	 */
	private AccountManager accountManager = com.oa.eastfirst.account.request.AccountManager
			.getInstance(AppContext.getContext());

	public void syncTitles(final Context context, final ResultCallback callback) {
		String accid = AccountManager.getInstance(context).getAccid();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.clear();
		ClientParams.addAppParams(list, accid);
		ThreadPools.getExecutor().execute(
				new SyncTaskRunnable(this, list, callback, accid));
	}

	/**
	 * An empty input, or one without "info", gives an empty list. An item is kept only if it has
	 * "columntype" and a non-empty "type". For example, {"type":"a","columntype":1} is added, but
	 * {"type":"a"} is dropped. Each array element must be a JSON object.
	 */
	public ArrayList<TitleInfo> parseTitleInfo(String data) throws JSONException {
		ArrayList<TitleInfo> titleList = new ArrayList<TitleInfo>();
		if (!(TextUtils.isEmpty(data))) {
			JSONObject obj = new JSONObject(data);
			if (obj.has("info")) {
				String info = obj.getString("info");
				if (!(TextUtils.isEmpty(info))) {
					JSONArray jsonArray = new JSONArray(info);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject itemObj = (JSONObject) jsonArray.get(i);
						TitleInfo titleInfo = new TitleInfo();
						if (itemObj.has("type")) {
							titleInfo.setType(itemObj.getString("type"));
						}
						if (itemObj.has("name")) {
							titleInfo.setName(itemObj.getString("name"));
						}
						if (itemObj.has("url")) {
							titleInfo.setUrl(itemObj.getString("url"));
						}
						if (itemObj.has("maintype")) {
							titleInfo
									.setMaintype(itemObj.getString("maintype"));
						}
						if (itemObj.has("showbadge")) {
							titleInfo.setShowbadge(itemObj
									.getBoolean("showbadge"));
						}
						if (itemObj.has("columntype")) {
							titleInfo.setColumntype(itemObj
									.getInt("columntype"));
							if (!(TextUtils.isEmpty(titleInfo.getType()))) {
								titleList.add(titleInfo);
							}
						}
					}
				}
			}
		}
		return titleList;
	}

	/**
	 * Does nothing when no user is logged in or the list is null or empty.
	 */
	public void uploadTitles(List<TitleInfo> list) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if ((accountManager == null) || (!(accountManager.isLoggedIn()))) {
			return;
		}
		String accid = accountManager.getAccid();
		pairs.clear();
		ClientParams.addAppParams(pairs, accid);
		List jsonInfoList = new ArrayList();
		buffer.delete(0, buffer.length());
		if ((list == null) || (list.size() == 0)) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (paramsMap == null) {
				paramsMap = new HashMap();
			}
			TitleInfo titleInfo = (TitleInfo) list.get(i);
			paramsMap.clear();
			paramsMap.put("type", titleInfo.getType());
			paramsMap.put("name", titleInfo.getName());
			paramsMap.put("url", titleInfo.getUrl());
			paramsMap.put("maintype", titleInfo.getMaintype());
			// Every value is sent as a string. For example, columntype 2 becomes "2" and showbadge
			// becomes "true" or "false".
			paramsMap.put("columntype", String.valueOf(titleInfo
					.getColumntype()));
			paramsMap.put("showbadge", String
					.valueOf(titleInfo.isShowbadge()));
			jsonInfoList.add(new com.google.gson.Gson().toJson(paramsMap));
			buffer.append(((TitleInfo) list.get(i)).getName());
		}

		// Empties the buffer so that it holds only the JSON array built below.
		buffer.delete(0, buffer.length());
		// The array is joined by hand. One item gives "[a]", and three give "[a,b,c]": the first
		// gets "[", the last gets "]", and the others get a trailing comma.
		for (int i = 0; i < jsonInfoList.size(); i++) {
			if (i == 0 && jsonInfoList.size() == 1) {
				buffer.append("[" + (String) jsonInfoList.get(i) + "]");
			} else if (i == 0) {
				buffer.append("[" + (String) jsonInfoList.get(i) + ",");
			} else if (i == (jsonInfoList.size() - 1)) {
				buffer.append((String) jsonInfoList.get(i) + "]");
			} else {
				buffer.append((String) jsonInfoList.get(i) + ",");
			}
		}

		String jsonInfo = buffer.toString();
		Log.e("sync_debug", "accid=" + accid + "up=" + jsonInfo);
		pairs.add(new BasicNameValuePair("info", jsonInfo));

		for (int i = 0; i < pairs.size(); i++) {
			NameValuePair nameValuePair = pairs.get(i);
		}
		ThreadPools.getExecutor()
				.execute(new UploadTitlesRunnable(this, pairs));
	}
}
