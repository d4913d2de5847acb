/*
 * Listener for the confirm dialog shown before unbinding a third-party account. Confirming reports
 * the platform's stats code with "unbind", unbinds the given login info and closes the dialog.
 * Cancelling only closes the dialog.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.helper.UsageReporter;

class UnbindDialogListener implements LoginDialog.LoginListener {
    final UserCenterActivity activity;
    /**
     * The stats code of the platform, passed as the first argument of the report.
     */
    final String platform;
    final LoginInfo info;
    final LoginDialog dialog;
    UnbindDialogListener(UserCenterActivity activity,String platform, LoginInfo info, LoginDialog dialog) {
        this.activity = activity;
        this.platform = platform;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void OnLogin() {
        {
            UsageReporter.reportStats(platform, "unbind");
            activity.unbindAccount(info);
            dialog.dismiss();

        }
    }

    @Override
    public void OnCancel() {
        dialog.dismiss();
    }
}
