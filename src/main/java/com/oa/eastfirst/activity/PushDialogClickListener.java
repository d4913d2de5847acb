/*
 * Click handler for the push dialog on InviteFriendActivity. The OK button saves the pushed URL
 * and opens it as a news page. Every click, OK or not, ends by dismissing pushDialog.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PreferenceUtil;

class PushDialogClickListener implements View.OnClickListener {
    final InviteFriendActivity activity;
    final NewsPushInfo pushInfo;

    PushDialogClickListener(InviteFriendActivity inviteFriendActivity, NewsPushInfo newsPushInfo) {
        this.activity = inviteFriendActivity;
        this.pushInfo = newsPushInfo;
    }

    public void onClick(View view) {
        // Only btn_ok does any work. The default case breaks and the OK case falls out of the
        // switch, so both reach the dismiss below.
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_ok:
                // The URL is stored under notifyUrlKey before the news page is opened.
                PreferenceUtil.putString(AppContext.getContext(), ApiUrls.notifyUrlKey, this.pushInfo.getUrl());
                NewsJumpUtils.openNews(this.activity, "notify", this.pushInfo.getUrl(), "PushDialog");
        }
        this.activity.pushDialog.dismiss();
    }
}
