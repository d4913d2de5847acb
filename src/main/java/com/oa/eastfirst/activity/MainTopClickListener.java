/*
 * Opens the task center through the activity when the attached top view is tapped.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class MainTopClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTopClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startTaskCenter();
    }
}
