/*
 * Adds one "param" field to a request's name-value list that describes the client, the device and
 * the current account. Request classes extend this class and call it after adding their own
 * fields.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonParamsRequest {
    // Adds the tab-separated client description as the "param" value.
    protected void appendCommonParams(Context context, List<NameValuePair> list) {
        String primaryTag = ConfigInitializer.appName;
        String secondaryTag = ConfigInitializer.appId;
        String deviceTag = DeviceUtil.getDeviceId(context);
        // When no qid is stored, this is null. StringBuilder then appends it as the four letters
        // "null".
        String qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", null);
        String appTag = AppConfig.channel;
        String deviceInfo = DeviceUtil.getDeviceInfo(context);
        String osVersion = "Android" + DeviceUtil.getOsVersion();
        String deviceExtra = DeviceUtil.getDeviceExtra(context);
        LoginInfo loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
        // Stays empty when no login info exists, which leaves that tab-separated field blank.
        String accid = "";
        if (loginInfo != null) {
            accid = loginInfo.getAccid();
        }
        String version = DeviceUtil.getVersionName(context);
        StringBuilder stringBuilder = new StringBuilder();
        // Ten values in fixed order, joined by nine tabs: app name, app id, device id, qid,
        // channel, device info, "Android" plus OS version, accid, version name, and device extra.
        // The server side depends on this position order.
        stringBuilder.append(primaryTag).append("\t").append(secondaryTag).append("\t").append(deviceTag).append("\t").append(qid).append("\t").append(appTag).append("\t").append(deviceInfo).append("\t").append(osVersion).append("\t").append(accid).append("\t").append(version).append("\t").append(deviceExtra);
        list.add(new BasicNameValuePair("param", stringBuilder.toString()));
    }
}
