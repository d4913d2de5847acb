/*
 * Singleton preference store that keeps the font size under one key, returning 1 when none was
 * saved.
 */
package com.oa.eastfirst.preference;

import android.content.Context;

import com.cyralin.common.base.BasePreference;

public class SettingPreference extends BasePreference {

    private static SettingPreference instance;

    public SettingPreference(Context context) {
        super(context);

        // Assigned after the superclass constructor returns, so only code that reads
        // preferenceName later sees this name.
        preferenceName = "SettingPreference";
    }

    public static SettingPreference getInstance(Context context) {
        if(instance == null) {
            instance = new SettingPreference(context.getApplicationContext());
        }

        return instance;
    }

    private static final String KEY_FONT_SIZE = "key_font_size";

    public int getFontSize() { return getInt(KEY_FONT_SIZE, 1);}
    public void setFontSize(int fontSize) { putInt(KEY_FONT_SIZE, fontSize); }
}
