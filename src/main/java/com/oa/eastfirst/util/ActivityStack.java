/*
 * Keeps the open detail pages in one static list so that clearActivities can finish them all at
 * once and empty it.
 */
package com.oa.eastfirst.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的详情页栈: 回到首页或打开新的详情时清掉
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void add(Activity activity) {
        activities.add(activity);
    }

    /** 结束并清空栈中的页面 */
    public static synchronized void clearActivities() {
        for (Activity activity : activities) {
            // Pages already finishing are skipped so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
