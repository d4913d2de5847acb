/*
 * Hides the loading view of the fragment owned by the given RefreshTimerTask, which posts this
 * runnable from its timer.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final RefreshTimerTask task;
    HideLoadingRunnable(RefreshTimerTask timerTask) {
        task = timerTask;
    }

    @Override
    public void run() {
        task.fragment.loadingView.setVisibility(View.GONE);
    }
}
