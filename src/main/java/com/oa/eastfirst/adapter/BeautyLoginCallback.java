/*
 * Login dialog listener for one BeautyInfo item: choosing login calls the adapter's openLogin,
 * while cancelling still shares that same item through the adapter's share dialog.
 */
package com.oa.eastfirst.adapter;

import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.BeautyInfo;

class BeautyLoginCallback implements LoginDialog.LoginListener {
    final BeautyListAdapter adapter;
    final BeautyInfo info;

    BeautyLoginCallback(BeautyListAdapter adapter, BeautyInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
    @Override
    public void OnLogin() {
        adapter.openLogin();
    }
    @Override
    public void OnCancel() {
        adapter.showShareDialog(info);
    }

}
