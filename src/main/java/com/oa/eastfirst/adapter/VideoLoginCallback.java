/*
 * Login dialog listener for a VideoNewsAdapter item. Login opens LoginActivity for a result with
 * request code 1 and slides it in, so the adapter's context has to be an Activity. Cancel shows
 * the share dialog for the stored entity.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Intent;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.NewsEntity;

class VideoLoginCallback implements LoginDialog.LoginListener {
    final VideoNewsAdapter adapter;
    final NewsEntity entity;

    VideoLoginCallback(VideoNewsAdapter adapter, NewsEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void OnLogin() {
        ((Activity) adapter.context).startActivityForResult(new Intent(adapter.context, LoginActivity.class),
                1);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void OnCancel() {
        adapter. showShareDialog(entity);
    }

}
