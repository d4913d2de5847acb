/*
 * Click handler that closes the reward details screen by finishing its activity, with nothing
 * saved or confirmed first.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class DivideRewardCloseListener implements View.OnClickListener {

    final DivideRewardDetailsActivity activity;

    DivideRewardCloseListener(DivideRewardDetailsActivity divideRewardDetailsActivity) {
        activity = divideRewardDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
