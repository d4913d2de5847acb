/*
 * Retry click handler that restarts loading through showLoading on the video fragment's
 * presenterCallback, whichever view was clicked.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

/**
 * 重新加载点击监听器
 */
class VideoRetryClickListener implements View.OnClickListener {

    final VideoFragment fragment;

    VideoRetryClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presenterCallback.showLoading();
    }
}
