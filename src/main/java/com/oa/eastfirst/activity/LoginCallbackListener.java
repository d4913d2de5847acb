/*
 * Adapts LoginDialog's listener interface to LoginActivity. A cancel is forwarded to onLoginCancel
 * and a completed login to onLoginSuccess, with no other work in between.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.LoginDialog;

class LoginCallbackListener implements LoginDialog.LoginListener {
    final LoginActivity activity;

    LoginCallbackListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void OnCancel() {
        activity.onLoginCancel();
    }

    @Override
    public void OnLogin() {
        activity.onLoginSuccess();
    }
}
