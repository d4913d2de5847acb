/*
 * Editor-action listener for InviteFriendActivity that returns false for every action, so the
 * event is not consumed and the field's default IME handling still runs.
 */
package com.oa.eastfirst.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class InviteFriendEditorListener implements TextView.OnEditorActionListener {
    final InviteFriendActivity activity;

    InviteFriendEditorListener(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return false;
    }
}
