/*
 * Handles the reply to an invite-code redemption request on InviteFriendActivity. Both paths first
 * dismiss the activity's progressDialog. A network failure then shows a retry toast, while a
 * parsed reply either grants the reward or explains the rejection. On success the code entry area
 * is swapped for the reward text, so no further code can be typed on that screen.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.domain.bean.InviteFriendAwardInfo;
import com.oa.eastfirst.util.AppContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InviteFriendAwardCallback implements Callback<InviteFriendAwardInfo> {

    final InviteFriendActivity activity;

    InviteFriendAwardCallback(InviteFriendActivity inviteFriendActivity)

    {
        this.activity = inviteFriendActivity;
    }

    @Override
    public void onFailure(Call<InviteFriendAwardInfo> call, Throwable throwable) {
        this.activity.progressDialog.dismiss();
        AppContext.showToast("网络开小差了，请稍后重试");
    }

    @Override
    public void onResponse(Call<InviteFriendAwardInfo> call, Response<InviteFriendAwardInfo> response) {
        this.activity.progressDialog.dismiss();
        // A null body, such as from an unparseable reply, leaves the screen unchanged apart from
        // the closed dialog.
        InviteFriendAwardInfo awardInfo = response.body();
        if (awardInfo != null) {
            if (awardInfo.isStatus()) {
                AppContext.showToast(String.format("恭喜您获得%s积分", new Object[]{awardInfo.getBonus()}));
                activity.rewardGetText.setVisibility(View.VISIBLE);
                activity.inputCodeLayout.setVisibility(View.GONE);
            } else {
                // Codes 0, 2 and 3 all show the invalid-code toast and code 1 shows the
                // self-invite toast. Any other code shows nothing.
                switch (awardInfo.getCode()) {
                    case 0:
                        AppContext.showToast("请填写有效的邀请码");
                        break;
                    case 1:
                        AppContext.showToast("自己不可以邀请自己");
                        break;
                    case 2:
                        AppContext.showToast("请填写有效的邀请码");
                        break;
                    case 3:
                        AppContext.showToast("请填写有效的邀请码");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
