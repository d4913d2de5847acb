/*
 * Both buttons close the mobile-data prompt and store the choice in the holder's mobilePlayAllowed
 * flag, which later checkNetworkAndPlay calls return.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.dialog.ChoiceDialog;

class VideoPlayDialogListener implements ChoiceDialog.ChoiceDialogListener {
    final VideoPlayerHolder owner;
    final ChoiceDialog dialog;

    VideoPlayDialogListener(VideoPlayerHolder owner, ChoiceDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        owner.mobilePlayAllowed = true;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        owner.mobilePlayAllowed = false;
    }
}
