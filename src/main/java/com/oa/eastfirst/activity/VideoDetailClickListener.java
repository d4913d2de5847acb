/*
 * Single click handler for the video detail screen, dispatching on view id. It covers the floating
 * button, back, the comment sofa area, closing comments, and the thumbnail or play icon.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.support.VideoPlayerHolder;
import com.oa.eastfirst.util.helper.UsageReporter;

class VideoDetailClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    VideoDetailClickListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                activity.handleFabClick();
                return;
            case R.id.iv_back:
                activity.finish();
                // The transition is set right after finish so the slide animation applies to this
                // exit.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case R.id.content_sofa:
                // Reloads comments and swaps the empty view for the loading animation until the
                // review callbacks report back.
                activity.reviewPresenter.loadComments();
                activity.loadingAnimation.start();
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                return;
            case R.id.iv_close_comment:
                UsageReporter.reportStats("152", "");
                activity.hideComments();
                return;
            // The thumbnail and the play icon share one path.
            case R.id.iv_video_thumb:
            case R.id.iv_video_play:
                // The thumbnail and play icon are hidden only when the network check allows
                // playback; otherwise both stay visible and nothing plays.
                if (VideoPlayerHolder.getInstance(activity).checkNetworkAndPlay(activity)) {
                    activity.playButton.setVisibility(View.GONE);
                    activity.videoThumb.setVisibility(View.GONE);
                    activity.playVideo();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
