/*
 * Dispatches taps on MoreCommentActivity's back button, posting button and error layout by view
 * id; unmatched ids do nothing.
 */
package com.oa.eastfirst.activity.comment;

import android.view.View;

import cn.yunnan.toutiao.R;

class MoreCommentClickListener implements View.OnClickListener {
    final MoreCommentActivity activity;

    MoreCommentClickListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.fab:
                activity.onFabClicked();
                break;
            // Retry reloads comments through the presenter and hides the error layout at once,
            // before any result arrives.
            case R.id.layout_loading_error:
                activity.presenter.loadComments();
                activity.loadingErrorLayout.setVisibility(View.GONE);
                break;
        }
    }
}
