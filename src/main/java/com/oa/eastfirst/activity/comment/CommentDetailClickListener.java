/*
 * Routes taps on the comment detail screen to the owning CommentDetailActivity, choosing the
 * action by view id; ids not listed fall through to the default and do nothing.
 */
package com.oa.eastfirst.activity.comment;

import android.content.Intent;
import android.view.View;

import cn.yunnan.toutiao.R;

class CommentDetailClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    CommentDetailClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The write-post bar and the comment area share one case, so both start the same write
            // flow.
            case R.id.layout_write_post:
            case R.id.layout_comment: {
                activity.onWriteClick();
                break;
            }
            case R.id.iv_zan:
                activity.praise(activity.commentInfo);
                break;
            case R.id.iv_back:
                activity.onBackPressed();
                break;
            // Tapping the load-failure area retries by calling submitComment again with the
            // activity's current commentInfo.
            case R.id.ll_fail_laoding:
                activity.commentPresenter.submitComment(activity.commentInfo);
                break;
            case R.id.layout_zan_avatar:
                Intent intent = new Intent(activity, CommentZanListActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
