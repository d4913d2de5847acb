/*
 * Runs the activity's daily sign-in check when message code 101 arrives, the code
 * MainCheckInfoRunnable sends after its request. All other codes are ignored.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101) {
            activity.checkDailySignIn();
        }
    }
}
