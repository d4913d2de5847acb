/*
 * Turns vertical drags into title-bar height changes, and hands the gesture to the comment list
 * when the list should scroll. lastAlpha holds the previous raw Y, with -1 meaning no gesture, and
 * loading records whether this gesture has resized the bar.
 */
package com.oa.eastfirst.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class PersonageCentreTouchListener implements View.OnTouchListener {
    final PersonageCentreActivity activity;

    PersonageCentreTouchListener(PersonageCentreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.lastAlpha = event.getRawY();
                activity.loading = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = event.getRawY();
                // A move with no recorded start, such as one after a reset, only records the
                // position and consumes the event.
                if (activity.lastAlpha == -1) {
                    activity.lastAlpha = curY;
                    activity.loading = false;
                    return true;
                }
                float dataY = activity.lastAlpha - curY;
                if (dataY == 0) {
                    activity.lastAlpha = curY;
                    activity.loading = false;
                    return true;
                }
                // A finger moving up while the list header still shows, or moving down while the
                // list is not at its top, belongs to the list, so the event is not consumed.
                if ((dataY > 0 && activity.commentListView.getHeadVisibleHeight() != 0)
                        || (dataY < 0 && activity.commentListView.getFirstVisiblePosition() != 0)) {
                    activity.lastAlpha = curY;
                    activity.loading = false;
                    return false;
                }
                // Resize the title bar with the drag, kept between its smallest and largest height
                ViewGroup.LayoutParams params = activity.titleBar.getLayoutParams();
                // Example with titleHeight 100 (minimum) and titleBarHeight 300 (maximum): at
                // height 250, a 30px upward drag gives 220, and an 80px downward drag gives 330,
                // which is clamped to 300.
                float newHeight = params.height - dataY;
                // When the bar is already at a limit and the drag pushes past it, the list gets
                // the event instead.
                if ((newHeight > activity.titleBarHeight && params.height >= activity.titleBarHeight)
                        || (newHeight < activity.titleHeight && params.height <= activity.titleHeight)) {
                    activity.lastAlpha = curY;
                    activity.loading = false;
                    return false;
                }
                if (newHeight > activity.titleBarHeight) {
                    newHeight = activity.titleBarHeight;
                } else if (newHeight < activity.titleHeight) {
                    newHeight = activity.titleHeight;
                }
                params.height = (int) newHeight;
                activity.titleBar.setLayoutParams(params);
                activity.lastAlpha = curY;
                activity.loading = true;
                return true;
            default:
                // Up, cancel and any other action end the gesture. The event is consumed only if
                // this gesture resized the bar.
                activity.lastAlpha = -1;
                if (activity.loading) {
                    return true;
                }
                break;
        }
        return false;
    }
}
