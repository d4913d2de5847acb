/*
 * Save button handler for the user center. It gathers the form into the activity, then sends an
 * update only if the activity's check passes.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class UserCenterClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    UserCenterClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Collecting first means the check sees the current form values.
        activity.collectUserInfo();
        // 保存用户信息
        if (activity.checkUserInfo()) {
            activity.updateUserInfo();// 更新用户信息
        }
    }
}
