/*
 * Records open pages in one static list, with no duplicates, and reports whether any of them holds
 * window focus.
 */
package com.oa.eastfirst.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面, 判断应用是否在前台
 */
public class ActivityTracker {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void add(Activity activity) {
        // Duplicate adds are ignored, so a single remove call always drops the page.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** 有记录的页面正拿着窗口焦点 */
    public static synchronized boolean isForeground() {
        for (Activity activity : activities) {
            if (activity.hasWindowFocus()) {
                return true;
            }
        }
        return false;
    }

    /** 有记录的页面, 但都不在前台 */
    public static synchronized boolean isBackground() {
        // An empty list counts as neither foreground nor background.
        return !activities.isEmpty() && !isForeground();
    }
}
