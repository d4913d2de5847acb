/*
 * Decides from a server check whether InviteFriendActivity shows its invite-code entry area,
 * codeLayout together with the lineIn divider. A failure, a null body, a false status or a
 * registration value below limit_time all hide both views. Only a true status with a passing limit
 * shows them. Any non-null reply also sets the rule text from the two bonus values and stores the
 * base64 HTML on the activity as encodedHtml.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.domain.bean.InviteFriendCheckInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InviteFriendCheckCallback implements Callback<InviteFriendCheckInfo> {
    final InviteFriendActivity activity;

    InviteFriendCheckCallback(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    @Override
    public void onFailure(Call<InviteFriendCheckInfo> call, Throwable throwable) {
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
        this.activity.codeLayout.setVisibility(View.GONE);
        this.activity.lineIn.setVisibility(View.GONE);
    }


    @Override
    public void onResponse(Call<InviteFriendCheckInfo> call, Response<InviteFriendCheckInfo> response) {
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
        InviteFriendCheckInfo checkInfo = response.body();
        if (checkInfo == null) {
            this.activity.codeLayout.setVisibility(View.GONE);
            this.activity.lineIn.setVisibility(View.GONE);
        } else {
            this.activity.setRuleText(checkInfo.getSender_bonus(), checkInfo.getGeter_bonus());
            this.activity.encodedHtml = checkInfo.getHtml_base64ed();
            // Stays 0 if the account's registration value is missing or not a number, so the limit
            // then passes only when limit_time is 0 or below.
            long timeStamp = 0;
            try {
                timeStamp = Long.parseLong(AccountManager.getInstance(this.activity).getAccountInfo(this.activity).getRegDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean passLimit = false;
            // Equality passes too: a regDate of "1500" against a limit_time of 1500 shows the
            // area, while 1499 hides it.
            if (timeStamp >= checkInfo.getLimit_time()) {
                passLimit = true;
            } else {
                passLimit = false;
            }

            if (checkInfo.isStatus() && passLimit) {
                this.activity.codeLayout.setVisibility(View.VISIBLE);
                this.activity.lineIn.setVisibility(View.VISIBLE);
            } else {
                this.activity.codeLayout.setVisibility(View.GONE);
                this.activity.lineIn.setVisibility(View.GONE);
            }
        }
    }

}
