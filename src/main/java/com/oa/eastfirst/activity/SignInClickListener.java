/*
 * Handles the subscribe button on the guide screen. Logged-in users go straight to the
 * subscription menu. Others get a confirm dialog whose OK button opens login and whose cancel
 * button closes it.
 */
package com.oa.eastfirst.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;

class SignInClickListener implements View.OnClickListener {
    final SubscribtTastGuideActivity activity;

    SignInClickListener(SubscribtTastGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AccountManager.getInstance(activity).isLoggedIn()) {
            Intent intent = new Intent();
            // The guide is finished before the menu starts with "from" 12. startActivity still
            // works after finish, because finish only schedules the close.
            intent.putExtra("from", 12);
            intent.setClass(activity, SubScribtMenuActivity.class);
            activity.finish();
            activity.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.sub_login_tip);
            // Both buttons receive this listener, so LoginRedirectListener can reach the guide
            // activity through it.
            builder.setPositiveButton(R.string.popupwindow_font_size_ok, new LoginRedirectListener(this));
            builder.setNegativeButton(R.string.popupwindow_font_size_cancel, new DismissDialogListener(this));
            builder.create().show();

        }
    }
}
