/*
 * Turns a click on a comment row into a reply by casting the row's entry to CommentInfo and
 * handing it to replyComment.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.view.OnClickListener;

class VideoDetailCommentClickListener implements OnClickListener {
    final VideoDetailActivity activity;

    VideoDetailCommentClickListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onClick(View view, Object entry) {
        // The cast throws ClassCastException if a row passes any other type.
        activity.detailHelper.replyComment((CommentInfo) entry);
    }
}
