/*
 * Answers the login dialog shown before a logged-out user's share: choosing login opens the login
 * screen through the adapter, and cancelling opens the share dialog for the same entity.
 */
package com.oa.eastfirst.beauty;

import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.NewsEntity;

class LoginCallback implements LoginDialog.LoginListener {
    final NewsEntity entity;
    final BeautyListAdapter adapter;

    LoginCallback(BeautyListAdapter adapter, NewsEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void OnLogin() {
        adapter.openLogin();
    }

    @Override
    public void OnCancel() {
        adapter.openShareDialog(entity);
    }
}
