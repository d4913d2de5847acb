/*
 * Implements the review view callbacks, turning presenter results into comment panel states. A
 * first load stops the loading animation, then shows either the comments or an empty prompt. Later
 * pages are appended, or end with a no-more footer. A newly posted comment raises the count and is
 * added to the list. Errors show either a network-error empty view or a load-error footer.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.ReviewInfo;

class VideoDetailReviewListener implements ReviewView {
    final VideoDetailActivity activity;

    VideoDetailReviewListener(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void showEmpty() {
        // The animation may be null or already stopped, so it is stopped only while running.
        if (activity.loadingAnimation != null && activity.loadingAnimation.isRunning()) {
            activity.loadingAnimation.stop();
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        // The empty layout doubles as the error view here, with network-error text and image.
        activity.emptyText.setText(activity.getResources().getString(R.string.load_network_error));
        activity.emptyImage.setImageResource(R.drawable.load_network_error);
    }

    @Override
    public void hideLoading() {
        activity.footerProgress.setVisibility(View.GONE);
        // Only the spinner is hidden; the footer text stays visible and shows the load error.
        activity.footerText.setText(activity.getResources().getString(R.string.load_data_error));
    }

    @Override
    public void onReviewLoaded(ReviewInfo category) {
        if (activity.loadingAnimation != null && activity.loadingAnimation.isRunning()) {
            activity.loadingAnimation.stop();
        }
        // A null result stops the animation but leaves the loading layout as it is.
        if (category != null) {
            activity.isBan = category.getIsban();
            activity.reviewCount = category.getTotalrev();
            activity.floatingActionLayout.setCommentNum(activity.reviewCount + "");
            // appendReviews gets true here and false when a page is appended.
            activity.commentAdapter.appendReviews(category, true);
            // With comments present, both overlays are hidden and the method returns; an empty
            // list falls through to the sofa prompt.
            if (activity.commentAdapter.getCount() > 0) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.loadingLayout.setVisibility(View.GONE);
                return;
            }
            activity.loadingLayout.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyLayout.setClickable(false);
            activity.emptyText.setText(activity.getResources().getString(R.string.post_comment));
            // Picks the night or day sofa image from the global night mode flag.
            if (BaseApplication.isNightMode) {
                activity.emptyImage.setImageResource(R.drawable.review_take_the_sofa_night);
            } else {
                activity.emptyImage.setImageResource(R.drawable.review_take_the_sofa);
            }
        }
    }

    @Override
    public void onReviewSubmitted(ReviewInfo category, String msg) {
    }

    @Override
    public void onReviewRefreshed(ReviewInfo category) {
        if (category != null) {
            // The count is raised locally by one instead of reloading; for example, 12 becomes 13
            // on the badge.
            activity.reviewCount++;
            activity.floatingActionLayout.setCommentNum(activity.reviewCount + "");
            activity.commentAdapter.addNewComment(category.getCommentInfo(), category.getTopNewsInfo());
            activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendReviews(ReviewInfo reviewCategory) {
        if (reviewCategory != null) {
            // An empty page marks the end: the spinner is hidden, the footer says there is no more
            // data, and isBan is not updated.
            if (reviewCategory.getCommentList() == null || reviewCategory.getCommentList().size() == 0) {
                activity.footerProgress.setVisibility(View.GONE);
                activity.footerText.setText(activity.getResources().getString(R.string.load_data_nomore));
                return;
            }
            activity.isBan = reviewCategory.getIsban();
            activity.commentAdapter.appendReviews(reviewCategory, false);
        }
    }
}
