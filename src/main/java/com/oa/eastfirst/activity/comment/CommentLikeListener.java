/*
 * Receives like taps from the comment detail list, casts the attached data to CommentInfo and
 * hands it to the activity's presenter.
 */
package com.oa.eastfirst.activity.comment;

import android.util.Log;
import android.view.View;

import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.view.OnClickListener;

class CommentLikeListener implements OnClickListener {
    final CommentDetailActivity activity;

    CommentLikeListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, Object data) {
        // The cast assumes that the row passed a CommentInfo; any other object throws
        // ClassCastException.
        CommentInfo commentInfo = (CommentInfo) data;
        Log.e("tag", "ding===========>" + commentInfo.getAid());
        activity.commentPresenter.likeComment(commentInfo);
    }
}
