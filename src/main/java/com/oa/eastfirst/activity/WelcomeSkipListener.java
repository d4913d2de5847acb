/*
 * Skip button handler. It sets adPending, cancels and drops the countdown timer so no further
 * ticks fire, then opens the main activity with the intent's NewsBundle extra.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.View;

class WelcomeSkipListener implements View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeSkipListener(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.adPending = true;
        // The null check lets a second tap, or a skip after the timer is gone, pass without error.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
        }

        Bundle bundleNews = activity.getIntent().getBundleExtra("NewsBundle");
        activity.openMainActivity(bundleNews);
    }

}
