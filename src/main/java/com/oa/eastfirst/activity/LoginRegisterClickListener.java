/*
 * Opens SmsVerifyActivity with extra "type" set to 1 and the activity's fromSource passed on as
 * "from". LoginSmsClickListener opens the same screen with type 0.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.yunnan.toutiao.R;

class LoginRegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("from", this.activity.fromSource);
        intent.setClass(this.activity, SmsVerifyActivity.class);
        this.activity.startActivity(intent);
        // Must follow startActivity so the right-to-left slide replaces the default transition for
        // that launch.
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
