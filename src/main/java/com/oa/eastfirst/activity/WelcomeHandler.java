/*
 * Handles welcome screen messages on the handler's thread: what 200 advances the countdown, 300
 * reveals the skip button, and any other code is ignored. Code 200 comes from WelcomeTimerTask.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 200: // countdown tick
                activity.tickCountdown();
                return;
            case 300: // show the skip button
                activity.skipButton.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
