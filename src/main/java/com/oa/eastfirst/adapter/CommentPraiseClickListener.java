/*
 * Handles a tap on a comment's praise area. A comment already praised only gets a toast. Otherwise
 * the count rises by one, and the row's icon and count are redrawn through the shared view holder.
 * The comment is then marked as praised, and the praise is sent through the submitter created when
 * the row was bound.
 */
package com.oa.eastfirst.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.api.TopCommentSubmitter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.UsageReporter;

class CommentPraiseClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentInfo comment;
    final CommentAdapter.CommentViewHolder holder;
    final TopCommentSubmitter praiseHelper;

    CommentPraiseClickListener(CommentAdapter adapter, CommentInfo comment, CommentAdapter.CommentViewHolder holder, TopCommentSubmitter praiseHelper) {
        this.adapter = adapter;
        this.comment = comment;
        this.holder = holder;
        this.praiseHelper = praiseHelper;
    }

    @Override
    public void onClick(View v) {
        UsageReporter.reportStats("122", "");
        if (comment.isToped()) {
            MToast.showToast(adapter.context,
                    R.string.you_have_toped, Toast.LENGTH_SHORT);
        } else {
            // The count is raised locally before submission, so the row shows the new number at
            // once; for example, 7 becomes 8.
            comment.setDing(comment.getDing() + 1);
            if (BaseApplication.isNightMode) {
                holder.praiseIcon
                        .setImageResource(R.drawable.user_comment_has_zan_night);
                holder.praiseCountView.setText(comment.getDing()
                        + "");
                holder.praiseCountView.setTextColor(Color.parseColor("#55aaec"));
            } else {
                holder.praiseIcon
                        .setImageResource(R.drawable.user_comment_has_zan_day);
                holder.praiseCountView.setText(comment.getDing()
                        + "");
                holder.praiseCountView.setTextColor(Color.parseColor("#F44B50"));
            }
            // Marked before submitting, so a second tap on the same comment shows the toast
            // instead of counting twice.
            comment.setToped(true);
            praiseHelper.submit(adapter.context, comment,
                    null);
        }
    }
}
