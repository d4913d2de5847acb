/*
 * Opens or closes the comment panel from the swipe direction. An up slide opens it only when the
 * related list shows its last row and the panel is hidden. A down slide closes it only when the
 * comment list is at its top and the panel is visible.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.helper.UsageReporter;

class VideoDetailScrollListener implements BaseXINActivity.DirectionControlListener {
    final VideoDetailActivity activity;

    VideoDetailScrollListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void upSlide() {
        if (activity.relatedListView.getLastVisiblePosition() == activity.relatedAdapter.getCount() && activity.commentLayout.getVisibility() == View.GONE) {
            activity.showComments();
            // firstUpSlide makes the usage event fire on the first such opening only.
            if (activity.firstUpSlide) {
                activity.firstUpSlide = false;
                UsageReporter.reportStats("138", "");
            }
        }
    }

    @Override
    public void downSlide() {
        if (activity.commentListView.getFirstVisiblePosition() == 0 && activity.commentLayout.getVisibility() == View.VISIBLE) {
            activity.hideComments();
        }
    }
}
