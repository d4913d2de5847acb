/*
 * Toggles WeChat binding from the user center, like the QQ and Weibo buttons, but with stats code
 * "29" and action 4.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.account.thirdplatfom.login.ThirdLoginManager;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.UsageReporter;

class WeixinBindClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    WeixinBindClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null weixinLoginInfo counts as unbound, so the bind path runs.
        if (activity.weixinLoginInfo != null && activity.weixinLoginInfo.isBinding()) {
            activity.unbind(activity.weixinLoginInfo, "29");
        } else {
            // Binding needs WeChat installed. Otherwise a toast says it is missing, and nothing is
            // reported or started.
            if (!ThirdLoginManager.getInstance(activity).isWeixinInstalled()) {
                MToast.showToast(activity, "本机未安装微信，无法绑定", 0);
                return;
            }
            UsageReporter.reportStats("29", "bind");
            activity.performAction(4);
        }
    }
}
