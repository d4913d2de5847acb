/*
 * On a tap, reports usage stat "2" and refreshes the news list, then runs postDelayedAction.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class MainSwitchClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSwitchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UsageReporter.reportStats("2", null);
        // tabChanging suppresses the refresh for one click only, because the flag is cleared right
        // after whether or not it was set.
        if (!activity.tabChanging) {
            activity.refreshNews();
        }
        activity.tabChanging = false;
        activity.postDelayedAction();
    }
}
