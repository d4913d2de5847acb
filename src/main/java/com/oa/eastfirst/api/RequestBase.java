/*
 * Captures device, app, network and login details in protected fields when constructed, for
 * subclasses to turn into request parameters. The constructor calls initParams, which fills the
 * device and app fields and ends with loadLoginInfo, so these fields are set before a subclass
 * constructor body runs. Values are read once, so requestTime and the login data stay as they were
 * at construction. toQueryString and toTabString flatten a NameValuePair list into
 * ampersand-joined pairs or tab-joined values.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestBase {

    protected String serverUrl;
    protected String serverHost;

    protected String appKey;
    protected String appSecret;
    protected String channelId;

    protected String accid = null;
    protected String nickname = null;
    protected String avatarUrl = null;

    /**
     * Milliseconds since the epoch at construction, not at the time a request is sent.
     */
    protected long requestTime;
    protected String extraParam = null;

    protected float density; // 手机像素密度
    protected String screenSize;
    protected String osName;
    protected String netType;
    protected String ipAddress;
    protected String imei;
    protected String versionName;
    protected String versionCode;
    protected String packageName;
    protected String qid;
    protected String deviceModel;
    protected String macAddress;
    protected String deviceFlag;

    protected Context context;

    public RequestBase(Context context) {
        this.context = context;
        initParams();
    }

    protected void initParams() {

        serverUrl = AppConfig.appVer;
        serverHost = AppConfig.appTypeId;
        density = BaseApplication.screenDensity;

        int w = AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
        int h = AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
        // For example, a 1080 by 1920 display gives 1080x1920.
        screenSize = w + "x" + h;

        channelId = DeviceUtil.getDeviceId();

        requestTime = System.currentTimeMillis();
        netType = NetworkUtil.getNetworkName(AppContext.getContext());
        ipAddress = DeviceUtil.getIpAddress(context);
        // Concatenating with an empty string turns a null result into the text null.
        imei = "" + DeviceUtil.getImei(AppContext.getContext());
        versionName = DeviceUtil.getVersionName(AppContext.getContext());
        versionCode = DeviceUtil.getVersionCode(AppContext.getContext());
        packageName = AppContext.getContext().getPackageName();
        // Null when no app_qid preference has been stored.
        qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null);
        macAddress = DeviceUtil.getMacAddress(AppContext.getContext());
        appKey = ConfigInitializer.appName;
        appSecret = ConfigInitializer.appId;

        osName = "Android" + DeviceUtil.getOsVersion();
        extraParam = null;

        loadLoginInfo();

    }

    /**
     * Leaves accid, nickname and avatarUrl null when no one is logged in or no LoginInfo is
     * returned. An empty avatar is replaced by a placeholder image chosen by sex: 1 gives boy.png,
     * 2 gives girl.png, and any other value gives default.png.
     */
    protected void loadLoginInfo() {
        AccountManager manager = AccountManager.getInstance(AppContext.getContext());
        if (manager.isLoggedIn()) {
            LoginInfo info = manager.getLoginInfo(AppContext.getContext());
            if (info != null) {
                accid = info.getAccid();
                nickname = info.getNickname();
                avatarUrl = info.getFigureurl();
                if (TextUtils.isEmpty(avatarUrl)) {
                    int sex = info.getSex();
                    if (sex == 1) avatarUrl = "http://" + AppConfig.placeholderHost + "/ttapp/boy.png";
                    else if (sex == 2) avatarUrl = "http://" + AppConfig.placeholderHost + "/ttapp/girl.png";
                    else avatarUrl = "http://" + AppConfig.placeholderHost + "/ttapp/default.png";
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise each pair becomes key=value, the pairs are
     * joined by ampersands and the trailing ampersand is cut, so a=1 and b=2 give a=1&b=2. Values
     * are not URL-encoded, and a null name or value appears as null.
     */
    public String toQueryString(List<NameValuePair> params) {
        if (params == null || params.size() == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair param = params.get(i);
            String key = param.getName();
            String value = param.getValue();
            builder.append(key).append("=").append(value).append("&");
        }

        if (builder.length() > 1) {
            return builder.substring(0, builder.length() - 1);
        }

        return null;
    }

    /**
     * Joins only the values with tabs and drops the trailing tab; names are ignored. A single
     * empty value yields one tab of length 1, so, as for a null or empty list, the method returns
     * null.
     */
    public String toTabString(List<NameValuePair> params) {
        if (params == null || params.size() == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair param = params.get(i);
            String value = param.getValue();
            builder.append(value).append("\t");
        }

        if (builder.length() > 1) {
            return builder.substring(0, builder.length() - 1);
        }

        return null;
    }

}
