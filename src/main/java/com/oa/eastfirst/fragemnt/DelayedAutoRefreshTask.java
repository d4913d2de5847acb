/*
 * Runnable that starts the video list's auto-refresh, reaching the fragment's list view through
 * the callback it was created with.
 */
package com.oa.eastfirst.fragemnt;

/**
 * 通过 Handler 投递执行的自动刷新任务
 */
class DelayedAutoRefreshTask implements Runnable {

    final VideoDataCallback task;

    DelayedAutoRefreshTask(VideoDataCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.listView.autoRefresh();
    }
}
