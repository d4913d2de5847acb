/*
 * Handles input from the comment dialog. Submit hands the text to the presenter and then closes
 * the dialog, while cancel only closes it.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.CommentDialog;

class NewsDetailHardwareShareListener implements CommentDialog.CommentInputCallback {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareShareListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(String content) {
        activity.presenter.submitComment(content);
        activity.commentDialog.dismiss();
    }

    @Override
    public void onCancel() {
        activity.commentDialog.dismiss();
    }
}
