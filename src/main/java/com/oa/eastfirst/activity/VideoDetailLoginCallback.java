/*
 * Answers the login dialog. Login opens LoginActivity for a result with request code 1 and a slide
 * transition; cancel goes straight on to sharing through the detail helper.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.dialog.LoginDialog;

class VideoDetailLoginCallback implements LoginDialog.LoginListener {
    final VideoDetailActivity activity;

    VideoDetailLoginCallback(VideoDetailActivity videoDetailActivity) {
        activity = videoDetailActivity;
    }

    @Override
    public void OnLogin() {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void OnCancel() {
        activity.detailHelper.share();
    }
}
