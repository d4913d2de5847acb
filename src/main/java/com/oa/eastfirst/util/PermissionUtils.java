/*
 * Holds the application context and records in preferences, under notify_permission, whether
 * notifications are enabled. requestNotify sends the user to the system screen where notifications
 * can be turned on. Either init or initPermission sets appContext.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 权限工具
 */
public class PermissionUtils {
    private static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    /** 记下通知权限是否已开 */
    public static void initPermission(Context context) {
        appContext = context.getApplicationContext();
        // The stored flag is a snapshot taken when this method runs; it is not updated when the
        // user changes the setting later.
        PreferenceUtil.putBoolean(appContext, "notify_permission", DeviceUtil.isNotificationEnabled(appContext));
    }

    /** 打开本应用的通知设置页, 让用户开启通知 */
    public static void requestNotify(Activity activity) {
        Intent intent;
        // Android 8.0 and later has a per-app notification settings screen; older versions get the
        // general app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            // A device without that settings screen throws when starting it; the exception is
            // swallowed and nothing is shown.
            activity.startActivity(intent);
        } catch (Exception e) {
            // no settings screen
        }
    }
}
