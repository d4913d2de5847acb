/*
 * Handles taps on the floating comment area. A banned topic only shows a toast, a logged-in user
 * gets the comment dialog, and anyone else is sent to LoginActivity. The login result comes back
 * through the activity's onActivityResult.
 */
package com.oa.eastfirst.activity.topic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.ui.widget.MToast;

class CommentClickListener implements View.OnClickListener {
        final NewsTopicActivity activity;
        CommentClickListener(NewsTopicActivity activity){
            this.activity=activity;
        }

        @Override
        public void onClick(View v) {
            // isBan is filled from the loaded review info, and any value above zero blocks
            // commenting.
            if (activity.isBan > 0) {
                MToast.showToast(activity, R.string.article_cant_review,
                        Toast.LENGTH_SHORT);
            } else {
                if (AccountManager.getInstance(activity).isLoggedIn()) {
                    activity.showCommentDialog();
                } else {
                    // to login
                    Intent it = new Intent(activity, LoginActivity.class);
                    // Request code 2 makes onActivityResult reopen the comment dialog, but only if
                    // the user is logged in by then.
                    activity.startActivityForResult(it, 2);
                    activity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            }
        }
    }
