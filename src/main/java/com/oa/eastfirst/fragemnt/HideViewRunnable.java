/*
 * UI-thread step of the timed hide: sets the video fragment's notice layout to GONE, reached
 * through the timer task.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

/**
 * 在主线程隐藏提示布局
 */
class HideViewRunnable implements Runnable {

    final HideLoadingTimerTask task;

    HideViewRunnable(HideLoadingTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.notifyLayout.setVisibility(View.GONE);
    }
}
