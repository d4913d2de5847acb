/*
 * Click handler that first sends usage report "134" with an empty second value, then restarts
 * loading through the fragment's presenterCallback.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

/**
 * 上报统计后重新加载的点击监听
 */
class VideoStatClickListener implements View.OnClickListener {

    final VideoFragment fragment;

    VideoStatClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UsageReporter.reportStats("134", "");
        fragment.presenterCallback.showLoading();
    }
}
