package com.analytics.agent;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK's page agent (StatsAgent): records which screen is in front and
 * how many screens were shown; sends nothing.
 */
public class StatsAgent {
    private static String currentPage;
    private static int pageViews;

    public static synchronized void onResume(Activity activity) {
        currentPage = activity.getClass().getName();
        pageViews++;
    }

    public static synchronized void onPause(Activity activity) {
        currentPage = null;
    }
}
