/*
 * Feeds every touch on its view to the activity's left ad gesture detector and returns true.
 * Returning true consumes the event, so the view's own touch handling does not run.
 */
package com.oa.eastfirst.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class WelcomeTouchListenerA implements View.OnTouchListener {

    final WelcomeActivity activity;

    WelcomeTouchListenerA(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("ad_debug", "===>ad====>aTouch");
        activity.leftAdDetector.onTouchEvent(event);
        return true;
    }
}
