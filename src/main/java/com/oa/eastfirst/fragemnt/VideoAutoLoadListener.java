/*
 * Clears the video fragment's autoResume flag each time the adapter reports that playback has
 * started.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.adapter.VideoNewsAdapter;

/**
 * 视频适配器中，播放回调
 */
class VideoAutoLoadListener implements VideoNewsAdapter.OnPlayListener {

    final VideoFragment fragment;

    VideoAutoLoadListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlay() {
        fragment.autoResume = false;
    }
}
