package com.oa.eastfirst.activity;

import java.util.TimerTask;

class VideoDetailVisibilityTask extends TimerTask {
    final VideoDetailActivity activity;

    VideoDetailVisibilityTask(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void run() {
        // Runs on the Timer thread, not the UI thread. Visibility 0 is View.VISIBLE.
        activity.displayReporter.setUserName(activity.relatedListView.getVisibility() == 0 ? "hotnewsdidshow" : "commentdidishow");
    }
}
