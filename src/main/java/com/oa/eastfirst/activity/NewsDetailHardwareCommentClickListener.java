/*
 * Forwards a tap on a comment row to the presenter as a CommentInfo.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.view.OnClickListener;

class NewsDetailHardwareCommentClickListener implements OnClickListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareCommentClickListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Object obj) {
        // obj must be a CommentInfo, otherwise the cast throws ClassCastException.
        CommentInfo info = (CommentInfo) obj;
        activity.presenter.onCommentClick(info);
    }
}
