/*
 * Handles the two answers of the choice dialog shown over the favorites video player. Confirm
 * dismisses the dialog and resumes playback; cancel dismisses it and tears the player down.
 */
package com.oa.eastfirst.activity;

import android.view.ViewGroup;

import com.oa.eastfirst.dialog.ChoiceDialog;

class FavoritesDialogListener implements ChoiceDialog.ChoiceDialogListener {
    final FavoritesActivity activity;

    FavoritesDialogListener(FavoritesActivity favoritesActivity) {
        activity = favoritesActivity;
    }

    @Override
    public void onConfirm() {
        activity.choiceDialog.dismiss();
        activity.videoPlayer.onResume();
    }

    @Override
    public void onCancel() {
        ViewGroup videoContainer;
        activity.choiceDialog.dismiss();
        activity.videoPlayer.stop();
        // After stop and release, the player view is pulled out of whatever container holds it;
        // the null check covers a player that is not attached.
        activity.videoPlayer.release();
        videoContainer = (ViewGroup) activity.videoPlayer.getParent();
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
    }
}
