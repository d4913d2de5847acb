/*
 * Handles the login prompt. Login opens the login flow with argument 1, and cancel still shows the
 * share panel through the presenter.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.LoginDialog;

class NewsDetailHardwareLoginListener implements LoginDialog.LoginListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareLoginListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnLogin() {
        activity.openLogin(1);
    }

    @Override
    public void OnCancel() {
        activity.presenter.showShare();
    }
}
