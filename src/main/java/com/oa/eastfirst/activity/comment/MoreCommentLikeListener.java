/*
 * Handles like taps in the more-comments list. The row's data is cast to CommentInfo and liked
 * through the presenter, and code -5 is then broadcast through NotifyCenter.
 */
package com.oa.eastfirst.activity.comment;

import android.view.View;

import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.view.OnClickListener;

class MoreCommentLikeListener implements OnClickListener {
    final MoreCommentActivity activity;

    MoreCommentLikeListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, Object data) {
        CommentInfo info = (CommentInfo) data;
        activity.presenter.likeComment(info);
        NotifyCenter.getInstance().notifyCode(-5);
    }
}
