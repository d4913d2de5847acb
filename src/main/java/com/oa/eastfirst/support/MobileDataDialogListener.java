/*
 * Records the user's answer to AudioPlayer's mobile-data dialog in the player's allowedOnMobile
 * flag, and dismisses the dialog on either choice.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.dialog.ChoiceDialog;

class MobileDataDialogListener implements ChoiceDialog.ChoiceDialogListener {
    final AudioPlayer player;
    final ChoiceDialog dialog;

    MobileDataDialogListener(AudioPlayer audioPlayer, ChoiceDialog choiceDialog) {
        player = audioPlayer;
        dialog = choiceDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        player.allowedOnMobile = true;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        player.allowedOnMobile = false;
    }
}
