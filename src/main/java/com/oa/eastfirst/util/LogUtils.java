/*
 * Wraps android.util.Log so that it prints only while logEnabled is set. The flag starts false, so
 * nothing is logged until init copies BaseApplication.isDebuggable or setLogEnabled turns it on.
 * Messages go under the fixed tag unless a tag is passed.
 */
package com.oa.eastfirst.util;

import android.util.Log;

import java.util.List;

import com.oa.eastfirst.application.BaseApplication;

/**
 * 日志工具
 */
public class LogUtils {
    private static final String TAG = "eastfirst";
    private static boolean logEnabled;

    public static void init() {
        logEnabled = BaseApplication.isDebuggable;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void d(String msg) {
        if (logEnabled) {
            // String.valueOf prints a null message as the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (logEnabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable t) {
        if (logEnabled) {
            Log.e(TAG, String.valueOf(msg), t);
        }
    }

    /** 记录请求地址和参数 */
    public static void logParams(String url, List<?> params) {
        if (logEnabled) {
            // Params are printed with the list's own toString after a single space.
            Log.d(TAG, url + (params == null ? "" : " " + params));
        }
    }
}
