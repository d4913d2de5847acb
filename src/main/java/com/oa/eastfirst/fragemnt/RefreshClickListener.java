/*
 * Starts the list's automatic pull-to-refresh when the refresh button is clicked, then reports
 * usage stat "88".
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

/**
 * Listen for refresh button click
 */
class RefreshClickListener implements View.OnClickListener {
    final NewsFragment fragment;
    RefreshClickListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listView.autoRefresh();
        UsageReporter.reportStats("88", null);
    }
}
