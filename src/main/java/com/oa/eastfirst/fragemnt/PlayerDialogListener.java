/*
 * Handles the two answers to the video fragment's network prompt. Confirm dismisses the dialog and
 * resumes playback; cancel dismisses it and tears the player down.
 */
package com.oa.eastfirst.fragemnt;

import android.view.ViewGroup;

import com.oa.eastfirst.dialog.ChoiceDialog;

/**
 * 播放提示对话框监听器
 */
class PlayerDialogListener implements ChoiceDialog.ChoiceDialogListener {

    final VideoFragment fragment;

    PlayerDialogListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.networkDialog.dismiss();
        //继续播放
        fragment.videoPlayView.onResume();
    }

    @Override
    public void onCancel() {
        fragment.networkDialog.dismiss();
        //停止播放
        fragment.videoPlayView.stop();
        fragment.videoPlayView.release();
        // After stopping and releasing, the player is detached by emptying its parent container,
        // which also removes any other views in that parent.
        ViewGroup parent = (ViewGroup) fragment.videoPlayView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
    }
}
