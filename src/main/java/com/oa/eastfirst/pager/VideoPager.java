/*
 * Hosts a VideoView in the content frame with the pager title hidden, and forwards night-mode and
 * channel refresh calls to it.
 */
package com.oa.eastfirst.pager;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.view.VideoView;

public class VideoPager extends BasePager {

    private FragmentActivity activity;
    private VideoView videoView;

    public VideoPager(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initData() {
        rl_title.setVisibility(View.GONE);
        // Created and attached once; the night styling below is applied on every initData call.
        if (null == videoView) {
            videoView = new VideoView(activity);
            fl_content.addView(videoView);
        }
        videoView.updateNightView();
    }

    public void updateNight() {
        if (null != videoView) {
            videoView.updateNightView();
        }
    }

    public void refreshChannel() {
        if (videoView != null) {
            videoView.refreshChannel();
        }
    }

    public void refreshCurrentPage() {
        if (videoView != null) {
            videoView.refreshCurrentPage();
        }
    }

    /**
     * Unlike the two refresh methods above, this one does not check videoView for null, so
     * initData must have run first.
     */
    public void refreshChannelFailure() {
        videoView.refreshChannelFailue();
    }
}
