/*
 * Click handler that sends the feedback back button through onBackPressed, the same path as the
 * system back key.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class FeedbackBackListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }

}
