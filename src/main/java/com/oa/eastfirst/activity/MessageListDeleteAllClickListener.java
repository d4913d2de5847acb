/*
 * Ends edit mode when the delete-all control is tapped, but only while the list is editing.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class MessageListDeleteAllClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListDeleteAllClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editing) {
            // Restores the edit button's default label, the same text MessageListEditClickListener
            // sets when leaving mode 1, and switches to mode 3. The stat "22" records whether
            // everything was selected.
            activity.editButton.setText("编辑");
            activity.setMode(3);
            if (activity.allSelected) {
                UsageReporter.reportStats("22", "deleteAll");
            } else {
                UsageReporter.reportStats("22", "notDeleteAll");
            }
        }
    }
}
