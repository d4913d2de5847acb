/*
 * Handles the comment dialog's result. Submit and cancel both dismiss it, and only submit passes
 * the typed message to the review presenter.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.CommentDialog;

class VideoDetailCommentInputListener implements CommentDialog.CommentInputCallback {
    final VideoDetailActivity activity;

    VideoDetailCommentInputListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onSubmit(String msg) {
        // The dialog is closed before submitting, so it is gone whatever the submit outcome.
        activity.commentDialog.dismiss();
        activity.reviewPresenter.submitReview(msg);
    }

    @Override
    public void onCancel() {
        activity.commentDialog.dismiss();
    }
}
