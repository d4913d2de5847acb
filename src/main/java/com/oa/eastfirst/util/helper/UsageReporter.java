/*
 * Builds one tab-separated statistics line from device, app and account details plus the given
 * category and label, then posts it to the click-statistics URL.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;

public class UsageReporter {

    public static void reportStats(String category, String label) {
        // Nothing is sent without a category.
        if (TextUtils.isEmpty(category)) {
            return;
        }

        if (TextUtils.isEmpty(label)) {
            // An empty label becomes the four-character text "null", since concatenating a null
            // reference yields that word.
            label = "" + null;
        }

        String sysFrom = DeviceUtil.getDeviceId();
        String appsVersion = BaseApplication.versionTag;
        // appID is taken from softName and appName from softId, so the first two app fields go out
        // in that order.
        String appID = ConfigInitializer.softName;
        String appName = ConfigInitializer.softId;
        String appSpreads = DeviceUtil.getVersionName(AppContext.getContext());
        String brand = DeviceUtil.getBrand();
        String registInfo = DeviceUtil.getDeviceInfo(AppContext.getContext());
        String uid = AccountManager.getInstance(AppContext.getContext()).getAccid();// 登陆id
        // "0" marks a user who is not logged in.
        if (TextUtils.isEmpty(uid)) {
            uid = "0";// 0是未登陆
        }
        String apptypeid = AppContext.getString(R.string.apptypeid);
        // Field order is fixed; for category "share" and an empty label the line contains
        // "...\tAndroid\t<brand>\t<info>\tshare\tnull\t..." before statParam, uid and app type id.
        String query = sysFrom + "\t" + appsVersion + "\t" + appID + "\t"
                + appName + "\t" + appSpreads + "\t" + "Android"
                + "\t" + brand + "\t" + registInfo
                + "\t" + category + "\t" + label + "\t" + AppConfig.statParam
                + "\t" + uid + "\t" + apptypeid;

        AccountReporter.postCodeQuery(ApiUrls.clickStatUrl, query);
    }
}
