/*
 * Submit handler. clearErrors always runs first, then submitLogin runs only if isInputValid
 * returns true; an invalid form stops there.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class LoginSubmitListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(View view) {
        this.activity.clearErrors();
        if (this.activity.isInputValid()) {
            this.activity.submitLogin();
        }
    }
}
