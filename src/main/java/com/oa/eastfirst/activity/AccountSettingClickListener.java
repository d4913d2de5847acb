/*
 * Click handler that records a usage event with code "28" and no extra value, then asks the user
 * center activity to perform action 1.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class AccountSettingClickListener implements View.OnClickListener {
    final UserCenterActivity activity;
    AccountSettingClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UsageReporter.reportStats("28", null);
        activity.performAction(1);
    }
}
