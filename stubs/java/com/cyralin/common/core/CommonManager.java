/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * CommonManager keeps the application context the library's helpers work with.
 */
package com.cyralin.common.core;

import android.content.Context;

public class CommonManager {
    private static final CommonManager INSTANCE = new CommonManager();
    private Context context;

    public static CommonManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
