/*
 * Click handler for the subscription guide screen that acts like the system back key by calling
 * the activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class GuideBackClickListener implements View.OnClickListener {
    final SubscribtTastGuideActivity activity;

    GuideBackClickListener(SubscribtTastGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
