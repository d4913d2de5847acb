/*
 * Mirrors the remember checkbox into LoginActivity.rememberPassword on every state change: checked
 * sets it true and unchecked sets it false.
 */
package com.oa.eastfirst.activity;

import android.widget.CompoundButton;

class LoginRememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginRememberCheckListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.rememberPassword = true;
            return;
        }
        activity.rememberPassword = false;
    }
}
