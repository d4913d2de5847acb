package com.oa.eastfirst.activity;

import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.domain.ReviewInfo;

/**
 * The article's comments as NewsCommentPresenter delivers them: the first page fills the comment
 * rows and the bar's count (totalrev); a posted comment goes on top and counts one more.
 */
class NewsDetailHardwareReviewListener implements ReviewView {
    final NewsDetailHardwareActivity activity;
    private int commentCount;

    NewsDetailHardwareReviewListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReviewLoaded(ReviewInfo info) {
        if (info != null) {
            activity.presenter.reviewsLoaded = true;
            activity.reviewAdapter.setData(info);
            commentCount = info.getTotalrev();
            activity.floatingButton.setCommentNum(commentCount + "");
            activity.showComments();
        }
    }

    @Override
    public void onReviewRefreshed(ReviewInfo info) {
        if (info != null) {
            activity.reviewAdapter.addComment(info);
            commentCount++;
            activity.floatingButton.setCommentNum(commentCount + "");
            activity.showComments();
        }
    }

    @Override
    public void onReviewSubmitted(ReviewInfo info, String type) {
    }

    @Override
    public void appendReviews(ReviewInfo info) {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideLoading() {
    }
}
