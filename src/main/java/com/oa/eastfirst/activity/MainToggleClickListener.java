/*
 * On a tap, reports usage stat "106" and refreshes subscriptions unless tabSelecting is set. The
 * flag is then cleared, so it suppresses a single click only.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class MainToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UsageReporter.reportStats("106", null);
        if (!activity.tabSelecting) {
            activity.refreshSubscribe();
        }
        activity.tabSelecting = false;
    }
}
