/*
 * Closes the detail activity when the sliding gesture completes, and tells the presenter when a
 * touch starts.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.view.SildingFinishLayout;

class NewsDetailHardwareSildingFinishListener implements SildingFinishLayout.OnSildingFinishListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareSildingFinishListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSildingFinish() {
        activity.finish();
    }

    @Override
    public void onTouchDown() {
        activity.presenter.onTouchDown();
    }
}
