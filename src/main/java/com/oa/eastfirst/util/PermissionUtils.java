package com.oa.eastfirst.util;

import android.app.Application;
import android.content.Context;

/**
 * 权限工具
 */
public class PermissionUtils {
    private static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }
}
