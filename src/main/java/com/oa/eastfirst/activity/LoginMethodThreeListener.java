/*
 * Click handler for login method 3. Stat "35" is reported on every click. Without a network a
 * not-connected toast is shown and nothing else happens; otherwise loginWithMethod(3) is called.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.UsageReporter;

class LoginMethodThreeListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginMethodThreeListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(View view) {
        UsageReporter.reportStats("35", null);
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            MToast.showToast(this.activity, "网络未连接", 0);
            return;
        } else {
            activity.loginWithMethod(3);
            return;
        }
    }
}
