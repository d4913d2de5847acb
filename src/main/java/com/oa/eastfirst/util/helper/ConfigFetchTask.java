/*
 * Downloads two remote configurations on a background thread and copies their fields into
 * preferences, then hands one value back to the UI. The first response fills integer switches, the
 * stored "user_log" value then turns logging on or off, and the second response, fetched with the
 * app version and type id, fills boolean switches. Its "profit_ori" number goes into the owner's
 * retryCount, which ConfigApplyTask reads on the UI thread when it calls the listener. Each key is
 * copied only when present, so keys the server leaves out keep whatever was stored before.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;

import com.oa.eastfirst.activity.view.NewsPageView;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import org.json.JSONObject;

class ConfigFetchTask implements Runnable {

    /**
     * Shared with ConfigApplyTask: this task writes retryCount on the worker thread and the apply
     * task reads it on the UI thread.
     */
    final AppStartupHelper owner;
    final NewsPageView listener;

    ConfigFetchTask(AppStartupHelper owner, NewsPageView listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        String responseBody;
        // A null result or an empty body skips this whole stage, but the logging switch and the
        // second request below still run.
        HttpHelper.HttpResult timeResult = HttpHelper.get(ApiUrls.useTimeUrl);
        if (timeResult != null) {
            responseBody = timeResult.getBody();
            if (!TextUtils.isEmpty(responseBody)) {
                JSONObject jsonObject;
                // getInt throws when a value cannot be read as an int; control jumps to the catch,
                // so keys checked after the bad one are not saved while earlier ones stay written.
                try {
                    jsonObject = new JSONObject(responseBody);
                    if (jsonObject.has("intervtime")) {
                        int timeInterval_post = jsonObject.getInt("intervtime");
                        PreferenceUtil.putInt(AppContext.getContext(), "post_online_time", timeInterval_post);
                    }
                    if (jsonObject.has("jiguang")) {
                        int jiguangstatus = jsonObject.getInt("jiguang");
                        PreferenceUtil.putInt(AppContext.getContext(), "jiguang_taggle", jiguangstatus);
                    }
                    if (jsonObject.has("getui")) {
                        int getuistatus = jsonObject.getInt("getui");
                        PreferenceUtil.putInt(AppContext.getContext(), "getui_taggle", getuistatus);
                    }
                    if (jsonObject.has("xinge")) {
                        int xinge_status = jsonObject.getInt("xinge");
                        PreferenceUtil.putInt(AppContext.getContext(), "xg_taggle", xinge_status);
                    }
                    if (jsonObject.has("splash_baiduAd")) {
                        int baiduAdstatus = jsonObject.getInt("splash_baiduAd");
                        PreferenceUtil.putInt(AppContext.getContext(), "splash_baidu_ad", baiduAdstatus);
                    }
                    if (jsonObject.has("splash_gdt")) {
                        int gdt_status = jsonObject.getInt("splash_gdt");
                        PreferenceUtil.putInt(AppContext.getContext(), "splash_gdt", gdt_status);
                    }
                    if (jsonObject.has("ad_showtime")) {
                        int baiduAdShowTime = jsonObject.getInt("ad_showtime");
                        PreferenceUtil.putInt(AppContext.getContext(), "splash_baiduad_showtime", baiduAdShowTime);
                    }
                    if (jsonObject.has("ad_showtime")) {
                        int baiduAdshowtime = jsonObject.getInt("ad_showtime");
                        PreferenceUtil.putInt(AppContext.getContext(), "splash_baiduad_showtime", baiduAdshowtime);
                    }
                    if (jsonObject.has("user_log")) {
                        int userLog = jsonObject.getInt("user_log");
                        PreferenceUtil.putInt(AppContext.getContext(), "user_log", userLog);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Reads back the stored value rather than the parsed one, so a failed fetch reuses the
        // last saved value, or 1 if none was ever saved. Only 0 turns logging off; 1, 2 or any
        // other number enables it.
        int logStatus = PreferenceUtil.getInt(AppContext.getContext(),
                "user_log", 1);
        boolean isLog = logStatus == 0 ? false : true;
        LogUtils.setLogEnabled(isLog);
        // The query carries the version name and the app type id, giving for example
        // "?version=V&oem=T" after the global config URL.
        HttpHelper.HttpResult globalconfig = HttpHelper.get(ApiUrls.globalConfigUrl
                + "?version="
                + DeviceUtil.getVersionName(AppContext.getContext()) + "&oem=" + AppConfig.appTypeId);
        if (globalconfig != null) {
            responseBody = globalconfig.getBody();
            if (!TextUtils.isEmpty(responseBody)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseBody);
                    if (jsonObject.has("invite_friend")) {
                        // getBoolean throws for values it cannot read as booleans, which skips
                        // every later key of this response and the UI callback as well.
                        boolean isOpenInvite = jsonObject.getBoolean("invite_friend");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "invite_friends", isOpenInvite);
                    }
                    if (jsonObject.has("reg_present")) {
                        boolean isOpenRegPresent = jsonObject.getBoolean("reg_present");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "reg_present", isOpenRegPresent);
                    }
                    if (jsonObject.has("the_account_bind")) {
                        boolean isOpenAccountBind = jsonObject.getBoolean("the_account_bind");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "the_account_bind",
                                isOpenAccountBind);
                    }
                    if (jsonObject.has("is_preload")) {
                        boolean isPreLoadImg = jsonObject.getBoolean("is_preload");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "is_preload",
                                isPreLoadImg);
                    }
                    if (jsonObject.has("commission")) {
                        boolean commission = jsonObject.getBoolean("commission");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "commission",
                                commission);
                    }
                    if (jsonObject.has("accurate_order")) {
                        boolean accurate_order_status = jsonObject.getBoolean("accurate_order");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "accurate_order",
                                accurate_order_status);
                    }
                    if (jsonObject.has("pinglun")) {
                        boolean reviewConfig = jsonObject.getBoolean("pinglun");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "reviewConfig",
                                reviewConfig);
                    }
                    if (jsonObject.has("hongbao_guide")) {
                        boolean hongbaoguide = jsonObject
                                .getBoolean("hongbao_guide");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "hongbaoguide",
                                hongbaoguide);
                    }
                    if (jsonObject.has("hongbao_banner")) {
                        boolean hongbaobanner = jsonObject
                                .getBoolean("hongbao_banner");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "hongbaobanner",
                                hongbaobanner);
                    }
                    if (jsonObject.has("share_sprint")) {
                        boolean sharespring = jsonObject
                                .getBoolean("share_sprint");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "sharespring",
                                sharespring);
                    }


                    if (jsonObject.has("profit_ori_xxl")) {
                        boolean profitori = jsonObject
                                .getBoolean("profit_ori_xxl");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "profit_ori_xxl",
                                profitori);
                    }


                    if (jsonObject.has("profit_baidu_xxl")) {
                        boolean profitbaidu = jsonObject
                                .getBoolean("profit_baidu_xxl");
                        PreferenceUtil.putBoolean(AppContext.getContext(), "profit_baidu_xxl",
                                profitbaidu);
                    }

                    // When the key is absent, retryCount keeps its previous value, and that old
                    // value is still passed to the listener.
                    if (jsonObject.has("profit_ori")){
                        owner.retryCount = jsonObject.getInt("profit_ori");
                    }
                    // Reached only when the global response arrived, was non-empty and every
                    // present field parsed; any failure earlier means the listener is never
                    // called.
                    AppContext.runOnUiThread(new ConfigApplyTask(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
