/*
 * Handles the reply to a claim of the divided bonus on InviteRewardsActivity. Both paths close the
 * progress dialog. A failure or a null body shows the not-connected toast, and a false status
 * changes nothing. A true status lowers the displayed untaken bonus and turns the claim button
 * into a disabled, already-claimed state.
 */
package com.oa.eastfirst.activity;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.GetBonusEntity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InviteRewardsGetBonusCallback implements Callback<GetBonusEntity> {
    final InviteRewardsActivity activity;

    InviteRewardsGetBonusCallback(InviteRewardsActivity inviteRewardsActivity) {
        this.activity = inviteRewardsActivity;
    }

    @Override
    public void onFailure(Call<GetBonusEntity> call, Throwable throwable) {
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
        MToast.showToast(this.activity, this.activity.getString(R.string.net_not_connect), 0);
    }

    @Override
    public void onResponse(Call<GetBonusEntity> call, Response<GetBonusEntity> response) {
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.dismiss();
        GetBonusEntity bonusEntity = response.body();
        if (bonusEntity == null) {
            MToast.showToast(this.activity, this.activity.getString(R.string.net_not_connect), 0);
        } else if (bonusEntity.getStatus()) {
            String takedBonus = bonusEntity.data.getTaked_bonus();
            // If taked_bonus is not an integer, the whole block is skipped, so neither the text
            // nor the button changes and no success toast appears.
            try {
                int bonus = Integer.valueOf(takedBonus).intValue();
                // untakedBonusInt was set by InviteRewardsBonusCallback, so 150 untaken minus 100
                // taken shows 50. Only the text changes; the field itself keeps 150.
                int remaining = this.activity.untakedBonusInt - bonus;
                this.activity.untakedBonusText.setText(String.valueOf(remaining));
                this.activity.divideGetButton.setClickable(false);
                this.activity.divideGetButton.setBackgroundResource(R.drawable.sharp_get_reward);
                this.activity.divideGetButton.setText(R.string.yet_get);
                this.activity.divideGetButton.setTextColor(AppContext.getColor(R.color.get_rewards));
                MToast.showToast(this.activity, "领取成功", 0);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }
}
