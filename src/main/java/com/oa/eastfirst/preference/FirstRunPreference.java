/*
 * Stores per-device on/off flags for sharing, the share threshold and config saving. Each key is
 * the device id plus a fixed suffix, and each value is read and written through the
 * SettingPreference singleton rather than through this object's own BasePreference methods.
 */
package com.oa.eastfirst.preference;

import android.content.Context;

import com.oa.eastfirst.util.DeviceUtil;
import com.cyralin.common.base.BasePreference;

public class FirstRunPreference extends BasePreference {

    private static FirstRunPreference instance;
    private Context context;

    public FirstRunPreference(Context context) {
        super(context);
        this.context = context;

        preferenceName = "FirstRunPreference";
    }

    /**
     * The first caller's application context fixes the instance; later calls return it whatever
     * context they pass.
     */
    public static FirstRunPreference getInstance(Context context) {
        if (instance == null) {
            instance = new FirstRunPreference(context.getApplicationContext());
        }

        return instance;
    }


    public SettingPreference getSettings() {
        return SettingPreference.getInstance(context);
    }

    /**
     * For example, a device id "abc" gives the key "abc_ShareKey".
     */
    private String getShareKey() {
        return DeviceUtil.getDeviceId(context) + "_ShareKey";
    }

    public boolean isShareEnabled() {
        String key = getShareKey();
        return getSettings().getBoolean(key, true);
    }

    public void setShareEnabled(boolean enable) {
        String key = getShareKey();
        getSettings().putBoolean(key, enable);
    }

    private String getThresholdKey() {
        return DeviceUtil.getDeviceId(context) + "_ShareThresholdKey";
    }

    /**
     * Defaults to true when the key has never been written, like isShareEnabled.
     */
    public boolean isThresholdEnabled() {
        String key = getThresholdKey();
        return getSettings().getBoolean(key, true);
    }

    public void setThresholdEnabled(boolean enable) {
        String key = getThresholdKey();
        getSettings().putBoolean(key, enable);
    }

    private String getSaveConfigKey() {
        return DeviceUtil.getDeviceId(context) + "_SaveConfig";
    }

    /**
     * Defaults to false, unlike the other two flags, and reads the same SettingPreference
     * singleton that getSettings returns.
     */
    public boolean isSaveConfigEnabled() {
        String key = getSaveConfigKey();
        return SettingPreference.getInstance(context).getBoolean(key, false);
    }

    public void setSaveConfigEnabled(boolean enable) {
        String key = getSaveConfigKey();
        getSettings().putBoolean(key, enable);
    }
}
