/*
 * Connects the comment input dialog to MoreCommentActivity. Submitted text goes to the presenter's
 * submitReview, and both submit and cancel dismiss the activity's current inputDialog.
 */
package com.oa.eastfirst.activity.comment;

import com.oa.eastfirst.dialog.CommentDialog;

class MoreCommentInputListener implements CommentDialog.CommentInputCallback {
    final MoreCommentActivity activity;

    MoreCommentInputListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String content) {
        activity.presenter.submitReview(content);
        activity.inputDialog.dismiss();
    }

    @Override
    public void onCancel() {
        activity.inputDialog.dismiss();
    }
}
