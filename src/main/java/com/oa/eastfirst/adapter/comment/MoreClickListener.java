/*
 * Handles taps on a "more" row of CommentAdapter2. It reports stat "136" for the hot section's row
 * (flag 4) and "137" otherwise, then opens MoreCommentActivity. The adapter's news info, full
 * ReviewInfo, index and type are read from its package-private fields at tap time and passed as
 * extras.
 */
package com.oa.eastfirst.adapter.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oa.eastfirst.activity.comment.MoreCommentActivity;
import com.oa.eastfirst.util.helper.UsageReporter;

class MoreClickListener implements android.view.View.OnClickListener {
    final CommentAdapter2 adapter;
    final int position;

    MoreClickListener(CommentAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.comments.get(position).getCommentFlag() == 4) {
            UsageReporter.reportStats("136", null);
        } else {
            UsageReporter.reportStats("137", null);
        }
        Intent intent = new Intent(adapter.context, MoreCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", adapter.topNewsInfo);
        bundle.putSerializable("reviewInfo", adapter.reviewInfo);
        bundle.putString("index", adapter.index);
        bundle.putString("type", adapter.type);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);

    }
}
