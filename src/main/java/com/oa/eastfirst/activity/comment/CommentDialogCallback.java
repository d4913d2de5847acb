/*
 * Handles both outcomes of the reply dialog for CommentDetailActivity. A sent reply goes to the
 * presenter with its floor number turned into a string, and either outcome dismisses the
 * activity's commentDialog.
 */
package com.oa.eastfirst.activity.comment;

import com.oa.eastfirst.dialog.CommentDialog2;

class CommentDialogCallback implements CommentDialog2.ReplyListener {
    final CommentDetailActivity activity;

    CommentDialogCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplySent(String content, int floor) {
        activity.commentPresenter.submitReply(activity.commentInfo, content, floor + "");
        activity.commentDialog.dismiss();
    }

    @Override
    public void onReplyCancel() {
        activity.commentDialog.dismiss();
    }
}
