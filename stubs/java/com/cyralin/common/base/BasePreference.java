/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * BasePreference reads and writes one SharedPreferences file, named by the subclass in preferenceName.
 */
package com.cyralin.common.base;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {
    private final Context context;
    /** The preferences file; subclasses set it in their constructor. */
    protected String preferenceName;

    public BasePreference(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
