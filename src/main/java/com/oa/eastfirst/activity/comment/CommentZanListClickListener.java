/*
 * Handles clicks on the liked-users screen. Only the back button's id is matched, which runs the
 * activity's normal back behaviour; other ids are ignored.
 */
package com.oa.eastfirst.activity.comment;

import android.view.View;

import cn.yunnan.toutiao.R;

class CommentZanListClickListener implements View.OnClickListener {
    final CommentZanListActivity activity;

    CommentZanListClickListener(CommentZanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                activity.onBackPressed();
                break;
        }
    }
}
