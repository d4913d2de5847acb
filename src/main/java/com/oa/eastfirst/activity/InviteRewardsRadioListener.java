/*
 * Switches InviteRewardsActivity between its divide-reward and gift-bag tabs when a radio button
 * is checked. Each branch reports a usage stat, shows its own layout and hides the other, then
 * recolours both tab texts and both underlines according to the theme flag. The two case blocks
 * mirror each other, so a colour changed for one tab's selected state should be matched in the
 * other case to keep the tabs consistent.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.RadioGroup;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;

class InviteRewardsRadioListener implements RadioGroup.OnCheckedChangeListener {
    final InviteRewardsActivity activity;

    InviteRewardsRadioListener(InviteRewardsActivity inviteRewardsActivity) {
        this.activity = inviteRewardsActivity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id returns at once, with no report and no view change. Putting default
        // first does not affect matching, because every case ends in return.
        switch (checkedId) {
            default:
                return;
            case R.id.radio_divide_reward:
                // The stat is reported before the theme check, so it is sent in either theme.
                UsageReporter.reportStats("98", null);
                // The colour set depends on isNightMode. At night both tab texts
                // use text_color6 and only the underlines differ. By day the selected tab
                // uses text_color2 and the other tab uses text_color with a bg_pager underline.
                if (BaseApplication.isNightMode) {
                    // Visibility is set the same way in both theme branches; only the colour calls
                    // differ.
                    this.activity.divideRewardLayout.setVisibility(View.VISIBLE);
                    this.activity.giftbagLayout.setVisibility(View.GONE);
                    this.activity.divideRewardText.setTextColor(AppContext.getColor(R.color.text_color6));
                    this.activity.divideRewardLine.setBackgroundColor(AppContext.getColor(R.color.text_color6));
                    this.activity.giftbagText.setTextColor(AppContext.getColor(R.color.text_color6));
                    this.activity.giftbagLine.setBackgroundColor(AppContext.getColor(R.color.layout_bg_night_color));
                    return;
                } else {
                    this.activity.divideRewardLayout.setVisibility(View.VISIBLE);
                    this.activity.giftbagLayout.setVisibility(View.GONE);
                    this.activity.divideRewardText.setTextColor(AppContext.getColor(R.color.text_color2));
                    this.activity.divideRewardLine.setBackgroundColor(AppContext.getColor(R.color.text_color2));
                    this.activity.giftbagText.setTextColor(AppContext.getColor(R.color.text_color));
                    this.activity.giftbagLine.setBackgroundColor(AppContext.getColor(R.color.bg_pager));
                    return;
                }
            // Mirror of the divide-reward case with the roles swapped: stat "99" is sent,
            // giftbagLayout is shown, and the selected-tab colours go to giftbagText and
            // giftbagLine.
            case R.id.radio_giftbag:
                UsageReporter.reportStats("99", null);
                // Here divideRewardLine takes layout_bg_night_color and giftbagLine takes
                // text_color6, the reverse of the night branch above.
                if (BaseApplication.isNightMode) {
                    this.activity.divideRewardLayout.setVisibility(View.GONE);
                    this.activity.giftbagLayout.setVisibility(View.VISIBLE);
                    this.activity.divideRewardText.setTextColor(AppContext.getColor(R.color.text_color6));
                    this.activity.divideRewardLine.setBackgroundColor(AppContext.getColor(R.color.layout_bg_night_color));
                    this.activity.giftbagText.setTextColor(AppContext.getColor(R.color.text_color6));
                    this.activity.giftbagLine.setBackgroundColor(AppContext.getColor(R.color.text_color6));
                    return;
                } else {
                    this.activity.divideRewardLayout.setVisibility(View.GONE);
                    this.activity.giftbagLayout.setVisibility(View.VISIBLE);
                    this.activity.divideRewardText.setTextColor(AppContext.getColor(R.color.text_color));
                    this.activity.divideRewardLine.setBackgroundColor(AppContext.getColor(R.color.bg_pager));
                    this.activity.giftbagText.setTextColor(AppContext.getColor(R.color.text_color2));
                    this.activity.giftbagLine.setBackgroundColor(AppContext.getColor(R.color.text_color2));
                    return;
                }
        }
    }
}
