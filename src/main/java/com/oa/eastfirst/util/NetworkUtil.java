/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag, a 0/1/2
 * type code or a short name. All three methods treat a missing network and one that is not yet
 * connected the same way, as no network.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static NetworkInfo activeInfo(Context context) {
        // The service is looked up through the application context, so any Context may be passed
        // in.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** 0 无网络, 1 wifi, 2 移动网络 */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Anything connected that is not Wi-Fi counts as mobile, whatever its actual type.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /** 网络名: "wifi", 移动网络的子类型名 (如 "LTE"), 无网络时 "none" */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String name = info.getSubtypeName();
        // Falls back to the type name when the subtype name is null or empty.
        return name == null || name.length() == 0 ? info.getTypeName() : name;
    }
}
