/*
 * Back button handler for the subscription menu screen that behaves like the system back key
 * through the activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class SubScribtMenuBackClickListener implements View.OnClickListener {
    final SubScribtMenuActivity activity;
    SubScribtMenuBackClickListener(SubScribtMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
