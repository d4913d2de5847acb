/*
 * Feeds every touch on its view to the activity's right ad gesture detector and returns true.
 * Returning true consumes the event, so the view's own touch handling does not run.
 */
package com.oa.eastfirst.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class WelcomeTouchListenerB implements View.OnTouchListener {

    final WelcomeActivity activity;

    WelcomeTouchListenerB(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("ad_debug", "===>ad====>bTouch");
        activity.rightAdDetector.onTouchEvent(event);
        return true;
    }
}
