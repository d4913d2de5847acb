/*
 * Deferred launch step that opens the main activity with the news bundle captured when the task
 * was created.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;

class WelcomeLaunchTask implements Runnable {

    final WelcomeActivity activity;
    final Bundle bundleNews;

    WelcomeLaunchTask(WelcomeActivity welcomeActivity, Bundle bundle) {
        activity = welcomeActivity;
        bundleNews = bundle;
    }

    @Override
    public void run() {
        activity.openMainActivity(bundleNews);
    }
}
