/*
 * Runnable that starts the news fragment's list auto-refresh when it runs.
 */
package com.oa.eastfirst.fragemnt;

/**
 * 自动刷新任务
 */
class NewsAutoRefreshTask implements Runnable {

    final NewsFragment fragment;

    NewsAutoRefreshTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.autoRefresh();
    }
}
