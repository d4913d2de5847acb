/*
 * Review data callbacks: first load, submission with type, refresh, appended pages, empty state
 * and hiding loading.
 */
package com.oa.eastfirst.activity.view;

import com.oa.eastfirst.domain.ReviewInfo;

public interface ReviewView {
    void onReviewLoaded(ReviewInfo info);

    void onReviewSubmitted(ReviewInfo info, String type);

    void onReviewRefreshed(ReviewInfo info);

    void appendReviews(ReviewInfo info);

    void showEmpty();

    void hideLoading();
}
