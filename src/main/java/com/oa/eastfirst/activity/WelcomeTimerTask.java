/*
 * Timer tick that posts a countdown message, what 200, to the welcome handler, so the countdown
 * step runs on the handler's thread rather than the timer's.
 */
package com.oa.eastfirst.activity;

import android.os.Message;

import java.util.TimerTask;

class WelcomeTimerTask extends TimerTask {

    final WelcomeActivity activity;

    WelcomeTimerTask(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // countdown tick
        msg.what = 200;
        activity.countdownHandler.sendMessage(msg);
    }
}
