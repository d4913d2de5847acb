/*
 * Implements the ReviewView callbacks through which NewsCommentPresenter, and loadData for the
 * first page, report results to MoreCommentActivity. Each callback changes the list, the error
 * layout or the footer: the first load, a refresh with a posted comment, a page load or a failure.
 */
package com.oa.eastfirst.activity.comment;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.util.helper.NotifyCenter;

class MoreCommentDataListener implements ReviewView {
    final MoreCommentActivity activity;

    MoreCommentDataListener(MoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showEmpty() {
        activity.loadingErrorLayout.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
        activity.loadingErrorText.setText(activity.getResources().getString(R.string.load_network_error));
        activity.loadingErrorImage.setImageResource(R.drawable.load_network_error);
    }

    @Override
    public void onReviewSubmitted(ReviewInfo reviewinfo, String commentId) {
    }

    @Override
    public void onReviewRefreshed(ReviewInfo reviewInfo) {
        // The refresh carries the newly posted comment, which the adapter adds together with its
        // news info; code -6 is then broadcast through NotifyCenter.
        if (reviewInfo != null) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.loadingErrorLayout.setVisibility(View.GONE);
            activity.commentAdapter.addNewComment(reviewInfo.getCommentInfo(), reviewInfo.getTopNewsInfo());
            NotifyCenter.getInstance().notifyCode(-6);
        }
    }

    @Override
    public void onReviewLoaded(ReviewInfo reviewinfo) {
        if (reviewinfo == null) {
            activity.showEmptyState();
        } else {
            // Normal and hot comments are counted together, and null lists are skipped. For
            // example, 0 normal and 2 hot comments give 2, so the content is shown; only a total
            // of 0 shows the empty state.
            int size = 0;
            if (reviewinfo.getCommentList() != null)
                size += reviewinfo.getCommentList().size();
            if (reviewinfo.getHotCommentList() != null)
                size += reviewinfo.getHotCommentList().size();
            if (size == 0) {
                activity.showEmptyState();
            } else {
                activity.showContent(reviewinfo);
            }
        }
    }

    @Override
    public void appendReviews(ReviewInfo reviewinfo) {
        if (reviewinfo != null) {
            // A null or empty page marks the end: the spinner is removed and the footer says there
            // is no more. banState is updated only from non-empty pages.
            if (reviewinfo.getCommentList() == null || reviewinfo.getCommentList().size() == 0) {
                activity.footerProgressBar.setVisibility(View.GONE);
                activity.footerHintText.setText(activity.getResources().getString(R.string.load_data_nomore));
            } else {
                activity.banState = reviewinfo.getIsban();
                activity.commentAdapter.appendReviews(reviewinfo, false);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Ends a page load by removing the spinner and putting the load-error text in the footer
        // hint.
        activity.footerProgressBar.setVisibility(View.GONE);
        activity.footerHintText.setText(activity.getResources().getString(R.string.load_data_error));

    }
}
