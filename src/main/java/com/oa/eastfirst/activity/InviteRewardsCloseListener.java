/*
 * Click handler that dismisses InviteRewardsActivity's ruleDialog, so ruleDialog must already be
 * set before any click reaches it.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class InviteRewardsCloseListener implements View.OnClickListener {

    final InviteRewardsActivity activity;

    InviteRewardsCloseListener(InviteRewardsActivity inviteRewardsActivity) {
        this.activity = inviteRewardsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.ruleDialog.dismiss();
    }
}
