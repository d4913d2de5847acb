/*
 * Lazily created singleton that caches the app's version name read from PackageManager.
 * getInstance keeps only the application context, so passing an Activity does not keep that
 * Activity alive. Any context passed after the first call is ignored.
 */
package com.oa.eastfirst.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oa.eastfirst.util.LogUtils;

/**
 * 存放版本相关信息
 */
public class VersionHelper {
    private static final String logTag = VersionHelper.class.getCanonicalName();
    private static VersionHelper instance;
    private Context context;

    private VersionHelper(Context context) {
        this.context = context;
    }

    public static VersionHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VersionHelper.class) {
                if (instance == null)
                    instance = new VersionHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    private String versionName;

    public void loadVersionName() {
        versionName = fetchVersionName(context);
    }

    /**
     * Asks PackageManager for this package's own info. A NameNotFoundException is logged and the
     * method returns null.
     */
    private static String fetchVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = null;
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(logTag, e);
        }
        return versionName;
    }

    public String getVersionName() {
        // A null cache, left by no earlier load or by a failed lookup, triggers a new lookup, so a
        // failure is retried on each call.
        if (versionName == null)
            versionName = fetchVersionName(context);
        return versionName;
    }

}
