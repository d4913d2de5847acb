/*
 * Answers a two-button choice dialog where both buttons do the same thing: they close the dialog
 * and trigger no other activity action.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.ChoiceDialog;

class MainDialogDismissListener implements ChoiceDialog.ChoiceDialogListener {
    final MainActivity activity;
    final ChoiceDialog dialog;

    MainDialogDismissListener(MainActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
