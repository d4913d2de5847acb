/*
 * Click handler that shares the reward details using the share fields already stored on the
 * activity.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class DivideRewardShareListener implements View.OnClickListener {

    final DivideRewardDetailsActivity activity;

    DivideRewardShareListener(DivideRewardDetailsActivity divideRewardDetailsActivity) {
        activity = divideRewardDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        // shareTitle is passed as both of the first two arguments, so both get the same text.
        activity.share(activity.shareTitle, activity.shareTitle, activity.shareUrl, activity.shareContent, activity.shareImage);
    }
}
