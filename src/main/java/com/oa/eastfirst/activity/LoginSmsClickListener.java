/*
 * Opens SmsVerifyActivity with extra "type" set to 0, passing the activity's fromSource as "from".
 * LoginRegisterClickListener opens the same screen with type 1.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.yunnan.toutiao.R;

class LoginSmsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSmsClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.putExtra("from", this.activity.fromSource);
        intent.setClass(this.activity, SmsVerifyActivity.class);
        this.activity.startActivity(intent);
        // Called right after startActivity so the slide pair replaces the default transition.
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
