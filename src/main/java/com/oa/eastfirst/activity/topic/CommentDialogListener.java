/*
 * Receives the comment dialog's outcome. Both outcomes dismiss the dialog, and only a submit
 * passes the typed text to topicPresenterCallbacks.submitComment.
 */
package com.oa.eastfirst.activity.topic;

import com.oa.eastfirst.dialog.CommentDialog;

class CommentDialogListener implements CommentDialog.CommentInputCallback {
        final NewsTopicActivity activity;
        CommentDialogListener(NewsTopicActivity activity){
            this.activity=activity;
        }

        @Override
        public void onSubmit(String input) {
            activity.commentDialog.dismiss();
            activity.topicPresenterCallbacks.submitComment(input);
        }

        @Override
        public void onCancel() {
            activity.commentDialog.dismiss();
        }
    }
