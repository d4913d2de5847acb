/*
 * Loads the next page of comments when the sticky list asks for more, showing the footer text and
 * spinner while the presenter works.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersListView;

class VideoDetailLoadMoreListener implements StickyListHeadersListView.OnLoadMoreListener {
    final VideoDetailActivity activity;

    VideoDetailLoadMoreListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void onLoadMore() {
        // Only lists with more than 5 comments page; with 5 or fewer, the request is ignored and
        // the footer is left as it was.
        if (activity.commentAdapter.getCount() > 5) {
            activity.footerText.setText(activity.getResources().getString(R.string.footer_hint_load_ready));
            activity.footerText.setVisibility(View.VISIBLE);
            activity.footerProgress.setVisibility(View.VISIBLE);
            activity.reviewPresenter.loadComments();
        }
    }
}
