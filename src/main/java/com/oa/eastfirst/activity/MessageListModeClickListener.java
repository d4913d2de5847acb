/*
 * Chooses the list mode from the selection state: mode 1 when everything is selected and mode 2
 * otherwise. The current mode is logged first.
 */
package com.oa.eastfirst.activity;

import android.util.Log;
import android.view.View;

class MessageListModeClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListModeClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.e("tag", "=====>" + activity.mode);
        if (activity.allSelected) {
            activity.setMode(1);
        } else {
            activity.setMode(2);
        }
    }
}
