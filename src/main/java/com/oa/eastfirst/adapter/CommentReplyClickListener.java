/*
 * Forwards a tap on a comment's reply area to the adapter's clickListener with that comment, then
 * reports a usage event. setCommentClickListener must have been called first.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.util.helper.UsageReporter;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentInfo comment;

    CommentReplyClickListener(CommentAdapter adapter, CommentInfo comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onClick(v, comment);
        UsageReporter.reportStats(
                "123", "");
    }
}
