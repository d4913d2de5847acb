/*
 * Click handler for login method 4. It reports stat "34" on every click, shows a not-connected
 * toast when there is no network, and otherwise calls loginWithMethod(4).
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.UsageReporter;

class LoginMethodFourListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginMethodFourListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(View view) {
        UsageReporter.reportStats("34", null);
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            MToast.showToast(this.activity, "网络未连接", 0);
        } else {
            activity.loginWithMethod(4);
            // Set after the call returns and only on this online path, so the flag stays untouched
            // when a click is refused for lack of network.
            activity.methodFourStarted = true;
        }
    }
}
