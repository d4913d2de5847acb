/*
 * Requests the list of news column titles from ApiUrls.columnsUrl. Each call reads the device id,
 * stored "app_qid", app type, version name, OS string, Android id and app version, adds the
 * account id only when someone is logged in, and passes them with the caller's version to
 * ApiService.fetchTitles. The parsed list or the failure goes to the caller's Callback.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class TitleListApi {
	/**
	 * version is the caller's value and is sent between androidId and appver; it is separate from
	 * the app version read below.
	 */
	public void fetchTitleList(String version,Callback<List<TitleInfo>> columnsHandler) {
		String columnsUrl = ApiUrls.columnsUrl;
		String device_token = DeviceUtil.getDeviceId();
		String qid = PreferenceUtil.getString(AppContext.getContext(),
				"app_qid", (String) null);
		String apptypeid = AppConfig.appTypeId;
		String ver = DeviceUtil.getVersionName(AppContext.getContext());
		// The OS is sent as the text "Android " followed by DeviceUtil.getOsVersion().
		String os = "Android "+DeviceUtil.getOsVersion();
		String androidId = DeviceUtil.getDeviceId(AppContext.getContext());
		String appver = AppConfig.appVer;
		AccountManager accountManager = AccountManager
				.getInstance(AppContext.getContext());
		LoginInfo login = accountManager.getLoginInfo(AppContext.getContext());
		// Stays null for logged-out users, so the server receives no account id.
		String ttaccid = null;
		if (accountManager.isLoggedIn()) {
			ttaccid = login.getAccid();
		}
		ApiService service = RetrofitClient.create2(ApiService.class);
		// Arguments are positional and must follow fetchTitles' parameter order; swapping two
		// strings here would still compile but send the wrong values.
		Call<List<TitleInfo>> call = service.fetchTitles(columnsUrl,
				device_token, qid, apptypeid, ver, os, ttaccid, androidId,
				version, appver);
		call.enqueue(columnsHandler);
	}
}
