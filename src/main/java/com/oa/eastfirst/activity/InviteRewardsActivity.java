/*
 * Loads the invite bonus data once on open, with the progress dialog up, and hands the response to
 * InviteRewardsBonusCallback, which is given this activity. The four claim buttons start locked,
 * so a tap does nothing until something makes them clickable again. The commission is claimed
 * through fetchGetBonus with its own callback. Each of the three gift tiers is claimed by
 * takeGiftBag with that tier's invitation count, and a successful claim locks and restyles its
 * button. The rule dialog decodes the Base64 html held in bonusEntity; it is built once and then
 * reused.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.api.BonusApi;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.GetGiftBagEntity;
import com.oa.eastfirst.domain.InviteFriendBonusEntity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.AppContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请奖励：分成奖励（可领取分成）和好友礼包（三档按成功激活人数领取）两个页签，数据来自 BonusApi。
 */
public class InviteRewardsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown before every server call made from this screen; the inline gift-bag callback dismisses
     * it on both success and failure.
     */
    WProgressDialog progressDialog;
    Dialog ruleDialog;
    /**
     * Holds the full bonus response and is null until it is set; showRule treats null as no data
     * and shows the network toast.
     */
    InviteFriendBonusEntity bonusEntity;

    View divideRewardLayout;
    View giftbagLayout;
    TextView divideRewardText;
    View divideRewardLine;
    TextView giftbagText;
    View giftbagLine;

    TextView invitationNumsText;
    TextView untakedBonusText;
    TextView friendOwnYouText;
    TextView successActiveNumsText;
    TextView divideRewardTotalText;
    TextView presentText1;
    TextView presentText2;
    TextView presentText3;
    Button divideGetButton;
    Button getButton1;
    Button getButton2;
    Button getButton3;

    /**
     * Per-tier values of the gift bag tab; presentInvitationNum1 to 3 are the strings sent to
     * fetchGiftBag to say which tier is being claimed.
     */
    String successActiveNums;
    int successActiveNumsInt;
    String presentInvitationNum1;
    String presentInvitationNum2;
    String presentInvitationNum3;
    int presentInvitationNumInt1;
    int presentInvitationNumInt2;
    int presentInvitationNumInt3;
    String presentBonus1;
    String presentBonus2;
    String presentBonus3;
    int takedStatus1;
    int takedStatus2;
    int takedStatus3;
    int minTakeBonus;
    String untakedBonus;
    int untakedBonusInt;

    private String accid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated layout resolves its attributes
        // against the night or day style.
        if (BaseApplication.isNightMode) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_invite_bonus);
        // This accid identifies the account in every BonusApi call made from this screen: the
        // initial fetch, the commission claim and each gift bag claim.
        accid = AccountManager.getInstance(this).getAccid();
        progressDialog = WProgressDialog.createDialog(this);

        findViewById(R.id.imgbtn_titlebar_left).setOnClickListener(this);
        findViewById(R.id.text_titlebar_right).setOnClickListener(this);
        findViewById(R.id.tv_divide_details).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_invite_rewards)).setOnCheckedChangeListener(new InviteRewardsRadioListener(this));
        divideRewardLayout = findViewById(R.id.ll_divide_reward);
        giftbagLayout = findViewById(R.id.ll_giftbag);
        divideRewardText = (TextView) findViewById(R.id.radio_divide_reward);
        divideRewardLine = findViewById(R.id.view_divide_reward_line);
        giftbagText = (TextView) findViewById(R.id.radio_giftbag);
        giftbagLine = findViewById(R.id.view_giftbag_line);

        invitationNumsText = (TextView) findViewById(R.id.tv_invitation_nums);
        untakedBonusText = (TextView) findViewById(R.id.tv_untaked_bonus);
        friendOwnYouText = (TextView) findViewById(R.id.tv_friend_own_you);
        successActiveNumsText = (TextView) findViewById(R.id.tv_success_active_nums);
        divideRewardTotalText = (TextView) findViewById(R.id.tv_divide_reward_total);
        presentText1 = (TextView) findViewById(R.id.tv_present1);
        presentText2 = (TextView) findViewById(R.id.tv_present2);
        presentText3 = (TextView) findViewById(R.id.tv_present3);
        divideGetButton = (Button) findViewById(R.id.btn_divide_get);
        getButton1 = (Button) findViewById(R.id.btn_get1);
        getButton2 = (Button) findViewById(R.id.btn_get2);
        getButton3 = (Button) findViewById(R.id.btn_get3);
        divideGetButton.setOnClickListener(this);
        getButton1.setOnClickListener(this);
        getButton2.setOnClickListener(this);
        getButton3.setOnClickListener(this);
        // setOnClickListener makes the buttons clickable; they stay locked until the data says otherwise
        divideGetButton.setClickable(false);
        getButton1.setClickable(false);
        getButton2.setClickable(false);
        getButton3.setClickable(false);

        progressDialog.show();
        new BonusApi().fetchInviteFriendBonus(this, accid, new InviteRewardsBonusCallback(this));
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title bar, the details link and all four claim buttons, told
        // apart by view id; ids not listed fall through and are ignored.
        switch (v.getId()) {
            case R.id.imgbtn_titlebar_left:
                onBackPressed();
                break;
            case R.id.text_titlebar_right:
                showRule();
                break;
            case R.id.tv_divide_details:
                startActivity(new Intent(this, DivideRewardDetailsActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.btn_divide_get:
                progressDialog.show();
                // The commission claim is answered by InviteRewardsGetBonusCallback, which
                // receives this activity, as the initial fetch's callback does.
                new BonusApi().fetchGetBonus(this, accid, new InviteRewardsGetBonusCallback(this));
                break;
            case R.id.btn_get1:
                // Each tier button sends its own invitation count, so button 2 claims the tier
                // whose threshold is presentInvitationNum2.
                takeGiftBag(getButton1, presentInvitationNum1);
                break;
            case R.id.btn_get2:
                takeGiftBag(getButton2, presentInvitationNum2);
                break;
            case R.id.btn_get3:
                takeGiftBag(getButton3, presentInvitationNum3);
                break;
        }
    }

    /** 规则弹窗：服务器给的 Base64 html。 */
    private void showRule() {
        // With no loaded data or an empty rule string there is nothing to show, so the user gets
        // the network-failure toast instead of a dialog.
        if (bonusEntity == null || TextUtils.isEmpty(bonusEntity.data.commission.getHtml_base64ed())) {
            MToast.showToast(this, getString(R.string.net_not_connect), 0);
            return;
        }
        // The dialog is created on first use and kept; later calls only replace the rule text
        // before showing it again.
        if (ruleDialog == null) {
            ruleDialog = new Dialog(this, R.style.WeslyDialog);
            ruleDialog.setContentView(R.layout.reward_rule);
            ruleDialog.findViewById(R.id.btn_rule_close).setOnClickListener(new InviteRewardsCloseListener(this));
        }
        // The server string is decoded with Base64.DEFAULT, turned into a String using the
        // platform default charset, and rendered as styled text through Html.fromHtml.
        String html = new String(Base64.decode(bonusEntity.data.commission.getHtml_base64ed().getBytes(), Base64.DEFAULT));
        ((TextView) ruleDialog.findViewById(R.id.tv_rule)).setText(Html.fromHtml(html));
        ruleDialog.show();
    }

    /** 领取邀请人数为 presentInvitationNum 的一档好友礼包。 */
    private void takeGiftBag(final Button button, String presentInvitationNum) {
        progressDialog.show();
        new BonusApi().fetchGiftBag(this, accid, presentInvitationNum, new Callback<GetGiftBagEntity>() {
            @Override
            public void onResponse(Call<GetGiftBagEntity> call, Response<GetGiftBagEntity> response) {
                progressDialog.dismiss();
                GetGiftBagEntity entity = response.body();
                // Retrofit leaves the body null when nothing was parsed, for example on an HTTP
                // error, and that case is reported as a network failure.
                if (entity == null) {
                    MToast.showToast(InviteRewardsActivity.this, getString(R.string.net_not_connect), 0);
                } else if (entity.isStatus()) {
                    // On success the button is locked and restyled as already taken, so tapping
                    // that tier again does nothing on this screen.
                    button.setClickable(false);
                    button.setBackgroundResource(R.drawable.sharp_get_reward);
                    button.setText(R.string.yet_get);
                    button.setTextColor(AppContext.getColor(R.color.get_rewards));
                    MToast.showToast(InviteRewardsActivity.this, getString(R.string.invite_rewards_get_success), 0);
                } else if (!TextUtils.isEmpty(entity.getMsg())) {
                    MToast.showToast(InviteRewardsActivity.this, entity.getMsg(), 0);
                }
            }

            @Override
            public void onFailure(Call<GetGiftBagEntity> call, Throwable t) {
                progressDialog.dismiss();
                MToast.showToast(InviteRewardsActivity.this, getString(R.string.net_not_connect), 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after finishing begins so it replaces the default exit
        // transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
