/*
 * Runs on a java.util.Timer thread and posts a HideLoadingRunnable through AppContext instead of
 * touching the loading view from the timer thread.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppContext;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final NewsFragment fragment;
    RefreshTimerTask(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public void run() {
        AppContext.post(new HideLoadingRunnable(this));
    }
}
