/*
 * Login dialog listener for a VideoNewsAdapter2 item. Choosing login starts LoginActivity for a
 * result with request code 1 and a slide transition, so the adapter's context must be an Activity.
 * Cancelling goes straight to the share dialog for the stored entity.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Intent;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.NewsEntity;

class VideoAdapterLoginCallback implements LoginDialog.LoginListener {
    final VideoNewsAdapter2 adapter;
    final NewsEntity entity;

    VideoAdapterLoginCallback(VideoNewsAdapter2 adapter, NewsEntity entity) {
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
