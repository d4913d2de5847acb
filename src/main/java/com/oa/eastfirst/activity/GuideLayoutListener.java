/*
 * One-shot layout listener that measures the horizontal spacing between the guide activity's first
 * two point views once layout is done, and stores it on the activity.
 */
package com.oa.eastfirst.activity;

import android.view.ViewTreeObserver;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuideActivity activity;

    GuideLayoutListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // This needs at least two children; for example, left edges at 40 and 70 give a distance
        // of 30.
        activity.pointsDistance = activity.pointsLayout.getChildAt(1).getLeft() - activity.pointsLayout.getChildAt(0).getLeft();
        System.out.println("pointsDis:" + activity.pointsDistance);
    }
}
