/*
 * A lazily created singleton that reads and writes int and boolean preferences without a Context
 * argument. It takes the context from AppContext and passes everything on to PreferenceUtil, so it
 * shares the same default preferences file.
 */
package com.oa.eastfirst.util;

/**
 * 默认 SharedPreferences 的实例形式 (读写经 PreferenceUtil)
 */
public class PrefsUtils {
    private static PrefsUtils instance;

    /**
     * synchronized so two threads calling this for the first time at once still get the same
     * instance.
     */
    public static synchronized PrefsUtils getInstance() {
        if (instance == null) {
            instance = new PrefsUtils();
        }
        return instance;
    }

    public int get(String key, int defValue) {
        return PreferenceUtil.getInt(AppContext.getContext(), key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return PreferenceUtil.getBoolean(AppContext.getContext(), key, defValue);
    }

    public void put(String key, int value) {
        PreferenceUtil.putInt(AppContext.getContext(), key, value);
    }

    public void put(String key, boolean value) {
        PreferenceUtil.putBoolean(AppContext.getContext(), key, value);
    }
}
