/*
 * Back button handler for the update screen that forwards to the activity's onBackPressed, like
 * the system back key.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class UpdateBackClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    UpdateBackClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
