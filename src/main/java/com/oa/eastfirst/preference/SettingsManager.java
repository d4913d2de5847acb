/*
 * Application-wide singleton that forwards font size reads and writes to the SettingPreference
 * singleton, so callers need not hold that object themselves.
 */
package com.oa.eastfirst.preference;

import android.content.Context;

/**
 * 设置管理类
 */
public class SettingsManager {

    private Context context;
    private static SettingsManager instance;

    public SettingsManager(Context context) {
        this.context = context;
    }

    /**
     * Built from the application context of the first caller; later context arguments are ignored.
     */
    public static SettingsManager getInstance(Context context) {
        if(instance == null) {
            instance = new SettingsManager(context.getApplicationContext());
        }

        return instance;
    }


    public SettingPreference getSettings() {
        return SettingPreference.getInstance(context);
    }


    /**
     * 设置字号大小
     */
    public void setFontSize(int fontSize) {
        getSettings().setFontSize(fontSize);
    }

    /**
     * 获取已设置的字号
     */
    public int getFontSize() {
        return getSettings().getFontSize();
    }
}
