/*
 * Toggles Weibo binding from the user center. A bound account goes through unbind with stats code
 * "31"; otherwise a bind event is reported and action 5 starts.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.UsageReporter;

class WeiboBindClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    WeiboBindClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.weiboLoginInfo != null && activity.weiboLoginInfo.isBinding()) {
            activity.unbind(activity.weiboLoginInfo, "31");
        } else {
            UsageReporter.reportStats("31", "bind");
            // Unlike the QQ and WeChat buttons, no installed-app check comes before binding.
            activity.performAction(5);
        }
    }
}
