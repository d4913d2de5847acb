/*
 * Click handler that makes LoginActivity behave as if the system back button was pressed, by
 * calling its onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class LoginBackListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginBackListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
