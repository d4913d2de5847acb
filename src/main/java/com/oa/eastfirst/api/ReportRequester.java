/*
 * Two ad-related requests built on RequestBase. fetchInformation asks ApiUrls.appAdUrl for ad
 * information and sends a tab string of identity values that buildCommonParams gathers fresh on
 * each call. reportEvent sends a click or show event using the identity fields already held by
 * RequestBase. Both hand their typed result or failure to the caller's Callback.
 */
package com.oa.eastfirst.api;

import android.content.Context;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Callback;

public class ReportRequester extends RequestBase {

    public ReportRequester(Context context) {
        super(context);
    }

    /**
     * isWifi and isShow are strings and are passed on unchanged next to the ad id and template.
     */
    public void fetchInformation(String adId, String template, String isWifi, String isShow,
                                 Callback<InformationEntity> informationHandler) {
        String url = ApiUrls.appAdUrl;
        String content = buildCommonParams();
        ApiService api = RetrofitClient.create2(ApiService.class);
        api.fetchInformationByType(url, adId, template, isWifi, isShow, content).enqueue
                (informationHandler);
    }

    /**
     * The type chooses the endpoint: "click" goes to wapClickUrl and "show" to wapShowUrl; any
     * other value, including null, leaves url null and it is passed on like that.
     */
    public void reportEvent(String type, String ref, String u, String id, Callback<SimpleHttpResposeEntity>
            eventHandler) {
        String url = null;
        if ("click".equals(type)) {
            url = ApiUrls.wapClickUrl;
        } else if ("show".equals(type)) {
            url = ApiUrls.wapShowUrl;
        }
        ApiService api = RetrofitClient.create2(ApiService.class);
        // This method does not call loadLoginInfo, so the inherited values are whatever
        // RequestBase holds at this moment.
        api.submitSoftInfo(url, appKey, appSecret, ref, u, id,
                channelId, qid, serverHost, macAddress, osName,
                accid, serverUrl, versionName).enqueue(eventHandler);
    }


    /**
     * Rebuilt on every call, so a login or logout between calls is reflected. It produces ten
     * entries in a fixed order and encodes them with toTabString.
     */
    private String buildCommonParams() {
        String softtype = ConfigInitializer.appName;
        String softname = ConfigInitializer.appId;
        String ime = DeviceUtil.getDeviceId();
        String qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null);
        String apptypeid = AppConfig.appTypeId;
        String ver = DeviceUtil.getVersionName(AppContext.getContext());
        String os = "Android " + DeviceUtil.getOsVersion();
        AccountManager accountManager = AccountManager.getInstance(AppContext.getContext());
        // The login info is fetched even when nobody is logged in, but its accid is used only
        // after the isLoggedIn check.
        LoginInfo login = accountManager.getLoginInfo(AppContext.getContext());
        String ttaccid = null;
        if (accountManager.isLoggedIn()) {
            ttaccid = login.getAccid();
        }
        String appVer = AppConfig.appVer;
        // Two separate ids are sent: the no-argument getDeviceId as "ime" and the context variant
        // as "androidId".
        String androidId = DeviceUtil.getDeviceId(AppContext.getContext());

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("softtype", softtype));
        parameters.add(new BasicNameValuePair("softname", softname));
        parameters.add(new BasicNameValuePair("ime", ime));
        parameters.add(new BasicNameValuePair("appqid", qid));
        parameters.add(new BasicNameValuePair("apptypeid", apptypeid));
        parameters.add(new BasicNameValuePair("ver", ver));
        parameters.add(new BasicNameValuePair("os", os));
        parameters.add(new BasicNameValuePair("ttaccid", ttaccid));
        parameters.add(new BasicNameValuePair("appVer", appVer));
        parameters.add(new BasicNameValuePair("androidId", androidId));
        return toTabString(parameters);
    }
}
