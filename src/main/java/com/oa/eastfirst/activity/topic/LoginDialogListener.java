/*
 * Callbacks of the login prompt that the activity shows when a share dialog closes. Logging in
 * opens LoginActivity, and cancelling goes straight back to sharing.
 */
package com.oa.eastfirst.activity.topic;

import android.content.Intent;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.dialog.LoginDialog;

class LoginDialogListener implements LoginDialog.LoginListener{

    final NewsTopicActivity activity;

    LoginDialogListener(NewsTopicActivity activity){
        this.activity=activity;
    }

    @Override
    public void OnLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Request code 1 makes onActivityResult call share again when the login screen returns,
        // whatever its result code.
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    @Override
    public void OnCancel() {
        activity.topicPresenterCallbacks.share();
    }

}
