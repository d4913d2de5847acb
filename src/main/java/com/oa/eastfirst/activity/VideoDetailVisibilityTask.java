/*
 * Timer task that passes the display reporter one label while the related video list is visible
 * and another label otherwise.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import java.util.TimerTask;

class VideoDetailVisibilityTask extends TimerTask {
    final VideoDetailActivity activity;

    VideoDetailVisibilityTask(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void run() {
        activity.displayReporter.setUserName(activity.relatedListView.getVisibility() == View.VISIBLE ? "hotnewsdidshow" : "commentdidishow");
    }
}
