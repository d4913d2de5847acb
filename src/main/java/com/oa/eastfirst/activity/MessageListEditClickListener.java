/*
 * Toggles the message list between mode 0 and mode 1 and switches the edit button's label to
 * match.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class MessageListEditClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListEditClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 0, including 2 and 3, counts as editing here, so a tap returns the
        // list to mode 0.
        if (activity.mode == 0) {
            activity.editButton.setText("取消");
            activity.setMode(1);
        } else {
            activity.editButton.setText("编辑");
            activity.setMode(0);
        }
    }
}
