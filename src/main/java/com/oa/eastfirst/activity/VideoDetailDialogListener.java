/*
 * Handles the choice dialog over the detail video player. Confirm dismisses it and resumes
 * playback. Cancel stops and releases the player, detaches it from its container and brings back
 * the thumbnail and play icon.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.dialog.ChoiceDialog;

class VideoDetailDialogListener implements ChoiceDialog.ChoiceDialogListener {
    final VideoDetailActivity activity;

    VideoDetailDialogListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onConfirm() {
        activity.choiceDialog.dismiss();
        activity.videoPlayer.onResume();
    }

    @Override
    public void onCancel() {
        activity.choiceDialog.dismiss();
        activity.videoPlayer.stop();
        activity.videoPlayer.release();
        ViewGroup videoContainer = (ViewGroup) activity.videoPlayer.getParent();
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        // Showing these views again lets the user restart playback through the thumbnail and play
        // cases of VideoDetailClickListener.
        activity.videoThumb.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
    }
}
