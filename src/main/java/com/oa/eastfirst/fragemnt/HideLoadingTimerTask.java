/*
 * Runs on a java.util.Timer thread, so it only posts a HideViewRunnable to the UI thread, where
 * the video fragment's notice layout is hidden.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppContext;

import java.util.TimerTask;

/**
 * 定时隐藏提示布局任务
 */
class HideLoadingTimerTask extends TimerTask {

    final VideoFragment fragment;

    HideLoadingTimerTask(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppContext.runOnUiThread(new HideViewRunnable(this));
    }
}
