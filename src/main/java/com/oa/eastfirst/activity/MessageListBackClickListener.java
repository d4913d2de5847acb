/*
 * Makes a tap on the attached view behave like the system back key for the message list activity.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class MessageListBackClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListBackClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
