/*
 * Answers the two-button choice dialog. Confirm closes it and then opens the turn-on-push dialog,
 * while cancel only closes it.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.ChoiceDialog;

class MainDialogConfirmListener implements ChoiceDialog.ChoiceDialogListener {
    final MainActivity activity;
    final ChoiceDialog dialog;

    MainDialogConfirmListener(MainActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // The dialog is dismissed before the next dialog is shown, so the two are never open
        // together.
        dialog.dismiss();
        activity.showTurnOnPushDialog();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
