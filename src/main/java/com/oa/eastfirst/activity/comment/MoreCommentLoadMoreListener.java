/*
 * Starts the next page load when the sticky list asks for more, showing the footer spinner and
 * hint first.
 */
package com.oa.eastfirst.activity.comment;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersListView;

class MoreCommentLoadMoreListener implements StickyListHeadersListView.OnLoadMoreListener {
    final MoreCommentActivity activity;

    MoreCommentLoadMoreListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Paging runs only when the adapter holds more than 10 items. With 10 or fewer, for
        // example a short first page, nothing is requested.
        if (activity.commentAdapter.getCount() > 10) {
            activity.footerHintText.setText(activity.getResources().getString(R.string.footer_hint_load_ready));
            activity.footerHintText.setVisibility(View.VISIBLE);
            activity.footerProgressBar.setVisibility(View.VISIBLE);
            activity.presenter.loadComments();
        }
    }
}
