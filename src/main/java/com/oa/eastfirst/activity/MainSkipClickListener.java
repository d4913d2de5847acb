/*
 * On a tap on the skip control, reports usage stat "107" with no extra value and then runs the
 * activity's postDelayedAction.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class MainSkipClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSkipClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UsageReporter.reportStats("107", null);
        activity.postDelayedAction();
    }
}
