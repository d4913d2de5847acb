/*
 * Sends a tap on the attached panel to the activity's postDelayedAction; the activity decides what
 * the delayed step does.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class MainPanelClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainPanelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postDelayedAction();
    }
}
