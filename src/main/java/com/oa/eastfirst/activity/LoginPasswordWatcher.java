/*
 * Clears the saved login state whenever the watched field becomes empty: accountText is emptied,
 * rememberCheck is unchecked, and passwordView is reset if present. The check runs in
 * afterTextChanged, so it sees the text after the edit has been applied.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginPasswordWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPasswordWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            this.activity.accountText.setText("");
            this.activity.rememberCheck.setChecked(false);
            // passwordView can be null, so it is only reset when it exists.
            if (this.activity.passwordView != null)
                this.activity.passwordView.setPassword("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
