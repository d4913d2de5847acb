/*
 * Fills InviteRewardsActivity from the rewards summary reply. The commission part drives the
 * invitation count, untaken bonus, friend contribution and the divide-reward claim button, and the
 * present part drives three gift tiers with their claim buttons. Parsed numbers are written back
 * to activity fields such as untakedBonusInt, minTakeBonus, successActiveNumsInt and the per-tier
 * status and threshold fields, which the button logic below then compares. Each parse sits in its
 * own try block, so a bad value leaves that field as it was and the rest of the screen is still
 * filled. A failed call only closes the progress dialog.
 */
package com.oa.eastfirst.activity;

import android.util.Log;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.InviteFriendBonusEntity;
import com.oa.eastfirst.domain.Present;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InviteRewardsBonusCallback implements Callback<InviteFriendBonusEntity> {
    final InviteRewardsActivity activity;

    InviteRewardsBonusCallback(InviteRewardsActivity inviteRewardsActivity) {
        this.activity = inviteRewardsActivity;
    }

    public void onFailure(Call<InviteFriendBonusEntity> call, Throwable throwable) {
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
    }

    public void onResponse(Call<InviteFriendBonusEntity> call, Response<InviteFriendBonusEntity> response) {
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
        // The body is kept on the activity as bonusEntity, so it outlives this call. A null body
        // shows the not-connected toast and returns before any view is touched.
        this.activity.bonusEntity = response.body();
        if (this.activity.bonusEntity == null) {
            MToast.showToast(this.activity, this.activity.getString(R.string.net_not_connect), 0);
            return;
        } else {
            Log.e("tag", "html==>" + this.activity.bonusEntity.data.commission.getHtml_base64ed());
            String peopleUnit = this.activity.getString(R.string.penple);
            String invitationNums = this.activity.bonusEntity.data.commission.getInvitation_nums();
            // Here and for the next fields, a missing or empty value falls back to
            // R.string.testing_number, so each view always gets some text. The count also has the
            // people unit appended, for example "12" followed by that unit.
            if ((invitationNums != null) && (!invitationNums.equals("")))
                this.activity.invitationNumsText.setText(invitationNums + peopleUnit);
            else
                this.activity.invitationNumsText.setText(this.activity.getString(R.string.testing_number) + peopleUnit);
            String untakedBonus = this.activity.bonusEntity.data.commission.getUntaked_bonus();
            if ((untakedBonus != null) && (!untakedBonus.equals("")))
                this.activity.untakedBonusText.setText(untakedBonus);
            else
                this.activity.untakedBonusText.setText(this.activity.getString(R.string.testing_number));
            String friendOwnYou = this.activity.bonusEntity.data.commission.getFriend_own_you();
            try {
                // The raw value is divided by 100 as a float, so "250" becomes "2.5". The parse
                // runs before the empty check, so an empty string throws NumberFormatException and
                // the catch leaves the view's text unchanged. "0" parses but is shown as the
                // fallback text.
                String friendOwnYouValue = friendOwnYou == null ? null : String.valueOf(Float.valueOf(friendOwnYou).floatValue() / 100.0F);
                if ((friendOwnYou != null) && (!friendOwnYou.equals("")) && (!friendOwnYou.equals("0")))
                    this.activity.friendOwnYouText.setText(friendOwnYouValue);
                else
                    this.activity.friendOwnYouText.setText(this.activity.getString(R.string.testing_number));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            // successActiveNums is stored before parsing, and successActiveNumsInt keeps its
            // earlier value if the parse below fails.
            this.activity.successActiveNums = this.activity.bonusEntity.data.present.getSuccess_active_nums();
            if ((this.activity.successActiveNums != null) && (!this.activity.successActiveNums.equals("")))
                this.activity.successActiveNumsText.setText(this.activity.successActiveNums);
            else
                this.activity.successActiveNumsText.setText(this.activity.getString(R.string.testing_number));

            try {
                this.activity.successActiveNumsInt = Integer.valueOf(this.activity.successActiveNums);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The first three entries are read by fixed index, one per gift tier and claim button.
            List<Present.Present_list> present_lists = this.activity.bonusEntity.data.present.present_list;
            String takedStatus = present_lists.get(0).getTaked_status();
            this.activity.presentInvitationNum1 = present_lists.get(0).getPresent_invitation_num();
            this.activity.presentBonus1 = present_lists.get(0).getPresent_bonus();
            String invite = this.activity.getString(R.string.invite);
            String friendRewards = this.activity.getString(R.string.friend_rewards);
            String yuan = this.activity.getString(R.string.yuan);
            try {

                this.activity.takedStatus1 = Integer.valueOf(takedStatus);
                this.activity.presentInvitationNumInt1 = Integer.valueOf(this.activity.presentInvitationNum1);
                // Integer division drops any remainder, so a bonus of "550" gives 5 in the label.
                // Any parse failure skips the rest of this block, leaving the label's old text.
                int i = Integer.valueOf(this.activity.presentBonus1) / 100;
                this.activity.presentText1.setText(invite + this.activity.presentInvitationNumInt1 + friendRewards + i + yuan);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tiers two and three repeat the tier-one steps with their own fields and text views.
            String takedStatus2 = present_lists.get(1).getTaked_status();
            this.activity.presentInvitationNum2 = present_lists.get(1).getPresent_invitation_num();
            this.activity.presentBonus2 = present_lists.get(1).getPresent_bonus();
            try {
                this.activity.takedStatus2 = Integer.valueOf(takedStatus2);
                this.activity.presentInvitationNumInt2 = Integer.valueOf(this.activity.presentInvitationNum2);
                int i = Integer.valueOf(this.activity.presentBonus2) / 100;
                this.activity.presentText2.setText(invite + this.activity.presentInvitationNumInt2 + friendRewards + i + yuan);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String takedStatus3 = present_lists.get(2).getTaked_status();
            this.activity.presentInvitationNum3 = present_lists.get(2).getPresent_invitation_num();
            this.activity.presentBonus3 = present_lists.get(2).getPresent_bonus();
            try {
                this.activity.takedStatus3 = Integer.valueOf(takedStatus3);
                this.activity.presentInvitationNumInt3 = Integer.valueOf(this.activity.presentInvitationNum3);
                int i = Integer.valueOf(this.activity.presentBonus3) / 100;
                this.activity.presentText3.setText(invite + this.activity.presentInvitationNumInt3 + friendRewards + i + yuan);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String minTakeBonus = this.activity.bonusEntity.data.commission.getMin_take_bonus();
            String divideRewards = this.activity.getString(R.string.divide_rewards_total);
            String integralCanGet = this.activity.getString(R.string.integral_can_get);
            try {
                this.activity.minTakeBonus = Integer.valueOf(minTakeBonus);
                this.activity.divideRewardTotalText.setText(divideRewards + this.activity.minTakeBonus + integralCanGet);
                // The untaken bonus is read back from the view rather than from the reply, so a
                // fallback text set above is what gets parsed. If minTakeBonus fails to parse,
                // neither untakedBonus nor untakedBonusInt is updated.
                this.activity.untakedBonus = this.activity.untakedBonusText.getText().toString();
                this.activity.untakedBonusInt = Integer.valueOf(this.activity.untakedBonus);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The two tests together mean untaken >= minimum: 120 against 100, or 100 against 100,
            // enables the button, while 99 does not. Only the enabled branch changes the look; the
            // disabled branch keeps whatever background and text colour the button already has.
            if ((this.activity.untakedBonusInt > this.activity.minTakeBonus) || (this.activity.minTakeBonus == this.activity.untakedBonusInt)) {
                this.activity.divideGetButton.setClickable(true);
                this.activity.divideGetButton.setBackgroundResource(R.drawable.sharp_bule_get_reward);
                this.activity.divideGetButton.setTextColor(AppContext.getColor(R.color.activity_background));
            } else {
                this.activity.divideGetButton.setClickable(false);
            }

            // A tier opens once active friends reach its invitation number, so 5 friends against a
            // tier of 3 opens it. Inside an open tier, takedStatus 1 makes the button claimable
            // with R.string.get, while 2 shows yet_get and 0 shows no_get, both disabled. Any
            // other status leaves the button as it was. Below the threshold the button is always
            // disabled with no_get.
            if ((this.activity.successActiveNumsInt > this.activity.presentInvitationNumInt1) || (this.activity.successActiveNumsInt == this.activity.presentInvitationNumInt1)) {
                if (this.activity.takedStatus1 == 1) {
                    this.activity.getButton1.setClickable(true);
                    this.activity.getButton1.setBackgroundResource(R.drawable.sharp_bule_get_reward);
                    this.activity.getButton1.setTextColor(AppContext.getColor(R.color.partlayout_background));
                    this.activity.getButton1.setText(R.string.get);
                } else if (this.activity.takedStatus1 == 2) {
                    this.activity.getButton1.setClickable(false);
                    this.activity.getButton1.setText(R.string.yet_get);
                } else if (this.activity.takedStatus1 == 0) {
                    this.activity.getButton1.setClickable(false);
                    this.activity.getButton1.setText(R.string.no_get);
                }
            } else {
                this.activity.getButton1.setClickable(false);
                this.activity.getButton1.setText(R.string.no_get);
            }

            // Same threshold and status rules, applied to the second tier and getButton2.
            if ((this.activity.successActiveNumsInt > this.activity.presentInvitationNumInt2) || (this.activity.successActiveNumsInt == this.activity.presentInvitationNumInt2)) {
                if (this.activity.takedStatus2 == 1) {
                    this.activity.getButton2.setClickable(true);
                    this.activity.getButton2.setBackgroundResource(R.drawable.sharp_bule_get_reward);
                    this.activity.getButton2.setTextColor(AppContext.getColor(R.color.partlayout_background));
                    this.activity.getButton2.setText(R.string.get);
                } else if (this.activity.takedStatus2 == 2) {
                    this.activity.getButton2.setClickable(false);
                    this.activity.getButton2.setText(R.string.yet_get);
                } else if (this.activity.takedStatus2 == 0) {
                    this.activity.getButton2.setClickable(false);
                    this.activity.getButton2.setText(R.string.no_get);
                }
            } else {
                this.activity.getButton2.setClickable(false);
                this.activity.getButton2.setText(R.string.no_get);
            }

            // Same rules again for the third tier and getButton3.
            if ((this.activity.successActiveNumsInt > this.activity.presentInvitationNumInt3) || (this.activity.successActiveNumsInt == this.activity.presentInvitationNumInt3)) {
                if (this.activity.takedStatus3 == 1) {
                    this.activity.getButton3.setClickable(true);
                    this.activity.getButton3.setBackgroundResource(R.drawable.sharp_bule_get_reward);
                    this.activity.getButton3.setTextColor(AppContext.getColor(R.color.partlayout_background));
                    this.activity.getButton3.setText(R.string.get);
                } else if (this.activity.takedStatus3 == 2) {
                    this.activity.getButton3.setClickable(false);
                    this.activity.getButton3.setText(R.string.yet_get);
                } else if (this.activity.takedStatus3 == 0) {
                    this.activity.getButton3.setClickable(false);
                    this.activity.getButton3.setText(R.string.no_get);
                }
            } else {
                this.activity.getButton3.setClickable(false);
                this.activity.getButton3.setText(R.string.no_get);
            }
        }
    }
}
