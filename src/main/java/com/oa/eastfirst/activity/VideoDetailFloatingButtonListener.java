/*
 * Maps the floating action layout's share, save and comment buttons onto the detail screen. Share
 * and favorite go through the detail helper. Comment reports a usage event, then toggles the
 * comment panel.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.ui.widget.floatingactionbutton.FloatingActionLayout;
import com.oa.eastfirst.util.helper.UsageReporter;

class VideoDetailFloatingButtonListener implements FloatingActionLayout.ButtonClickListener {
    final VideoDetailActivity activity;

    VideoDetailFloatingButtonListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onShare() {
        activity.detailHelper.share();
    }

    @Override
    public void onSave() {
        activity.detailHelper.toggleFavorite();
    }

    @Override
    public void onComment() {
        UsageReporter.reportStats("151", null);
        // The panel's current visibility decides the action, so repeated taps alternate between
        // show and hide.
        if (activity.commentLayout.getVisibility() == View.VISIBLE) {
            activity.hideComments();
        } else {
            activity.showComments();
        }
    }
}
