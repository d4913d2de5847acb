/*
 * Sends a tap on the panel's close control to the activity's postDelayedAction, the same step the
 * panel click listener triggers.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class MainPanelCloseClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainPanelCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postDelayedAction();
    }
}
