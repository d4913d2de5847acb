/*
 * Toggles QQ binding from the user center: a bound account is unbound with stats code "30", and
 * otherwise binding starts as action 3.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.UsageReporter;

class QQBindClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    QQBindClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null qqLoginInfo counts as unbound, so the bind path runs.
        if (activity.qqLoginInfo != null && activity.qqLoginInfo.isBinding()) {
            activity.unbind(activity.qqLoginInfo, "30");
        } else {
            // Binding needs the QQ client for single sign-on. Without it, a toast says QQ is not
            // installed, and nothing is reported or started.
            if (!QQLoginActivity.getTencent(activity).isSupportSSOLogin(activity)) {
                MToast.showToast(activity, "本机未安装QQ，无法绑定", 0);
                return;
            }
            UsageReporter.reportStats("30", "bind");
            activity.performAction(3);
        }
    }
}
