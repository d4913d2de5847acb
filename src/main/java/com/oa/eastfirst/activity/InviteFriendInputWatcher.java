/*
 * Keeps InviteFriendActivity's confirmText in step with the invite-code input. The button is shown
 * while the field holds at least one character and hidden once it is emptied. Only onTextChanged
 * does any work; the other two callbacks are empty.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InviteFriendInputWatcher implements TextWatcher {
    final InviteFriendActivity activity;

    InviteFriendInputWatcher(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        InviteFriendActivity inviteActivity;
        // sequence is the whole current text, so deleting the last character gives length 0 and
        // hides the button.
        if (sequence.length() > 0) {
            inviteActivity = this.activity;
            inviteActivity.confirmText.setVisibility(View.VISIBLE);
            return;
        } else {
            inviteActivity = this.activity;
            inviteActivity.confirmText.setVisibility(View.GONE);
        }
    }
}
