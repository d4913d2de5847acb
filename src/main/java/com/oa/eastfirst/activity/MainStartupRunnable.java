/*
 * When run, releases the video player that the VideoPlayerHolder singleton keeps for this
 * activity.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.support.VideoPlayerHolder;

class MainStartupRunnable implements Runnable {
    final MainActivity activity;

    MainStartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoPlayerHolder.getInstance(activity).releasePlayer();
    }
}
