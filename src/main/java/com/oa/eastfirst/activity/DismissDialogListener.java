/*
 * Dialog button handler that closes the dialog it belongs to, whatever button index is passed.
 */
package com.oa.eastfirst.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SignInClickListener host;

    DismissDialogListener(SignInClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
