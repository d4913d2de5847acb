/*
 * Positive button of the sign-in prompt. It closes the dialog and opens the login screen from the
 * guide activity held by the sign-in click listener.
 */
package com.oa.eastfirst.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final SignInClickListener host;

    LoginRedirectListener(SignInClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent();
        // The "from" extra of 4 is passed to LoginActivity as is.
        intent.putExtra("from", 4);
        intent.setClass(host.activity, LoginActivity.class);
        host.activity.startActivity(intent);
    }
}
