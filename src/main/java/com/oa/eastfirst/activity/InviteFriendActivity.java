/*
 * Builds the invite-friends screen: it shows the user's invite code and avatar, copies the code,
 * shares an invite link, accepts a friend's code to claim a reward, and opens the rule and flow
 * pages. onCreate picks the day or night theme before inflating, binds views and listeners, loads
 * account and share data, dims images for night mode, then asks the server whether code entry is
 * allowed. Network replies go to callback objects built with this activity. The account info
 * loaded in initData feeds the displayed code, the clipboard copy, the share URL and both
 * requests.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.sharesdk.customshare.Platform;
import cn.yunnan.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.account.thirdplatfom.login.ThirdLoginManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.dialog.PushDialog;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.BitmapUtils;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Applied at class level so API-level lint warnings are silenced for every member, including the
 * clipboard and recreate calls.
 */
@SuppressLint("NewApi")
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created lazily on the first share tap and then reused, so its configuration is fixed by that
     * first call.
     */
    private CustomShareByDialogForNews shareDialog;
    private Intent intent;
    /**
     * PNG-independent byte form of the app icon, filled once in initData; nothing here reads it
     * afterwards.
     */
    private byte[] iconBytes;
    private TextView titleText, myCodeText, rule1Text, rule2Text, copyText, rightText;
    private ImageView backButton, userImage, rewardsImage, rewardsInImage, flowImage, flowInImage, codeImage, codeInImage;
    /**
     * These fields and the ones below without a modifier are package-visible, unlike the private
     * view fields around them.
     */
    TextView confirmText, rewardGetText;
    WProgressDialog progressDialog;
    private List<Platform> platforms = new ArrayList<Platform>();
    private EditText codeInput;
    private View friendsItem, flowItem, codeFriendsItem;
    View lineIn;
    LinearLayout codeLayout;
    RelativeLayout inputCodeLayout;
    private LoginInfo loginInfo;
    PushDialog pushDialog;
    private Tencent tencent;
    private AccountManager accountManager;
    private AccountInfo accountInfo;
    /**
     * Base64 text of the rule page; the rule button opens it only when it is non-empty and
     * otherwise shows a network-failure toast.
     */
    String encodedHtml;
    private ThirdLoginManager loginHelper;
    /**
     * Computed once in initData and passed unchanged to showShareDialog on each share tap.
     */
    private String shareTitle, shareDesc, shareImagePath, shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView, or the inflated views would not pick up the
        // day or night style attributes.
        if (BaseApplication.isNightMode) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_invite_friend);
        loginHelper = ThirdLoginManager.getInstance(this);
        tencent = QQLoginActivity.getTencent(this);
        AppContext.applyTheme(this);
        // Order matters: initData writes into views found by bindViews, and loadInviteInfo needs
        // the accountInfo that initData loads.
        bindViews();
        initData();
        updateImageAlpha();
        loadInviteInfo();
    }

    @SuppressLint("NewApi")
    @Override
    protected void update(NotifyMsgEntity msg) {
        super.update(msg);
        int what = msg.getCode();
        // Code 17 rebuilds the activity so onCreate reapplies the theme; recreate only exists from
        // API 11, so older devices keep the current look.
        if (what == 17) {
            if (Build.VERSION.SDK_INT >= 11) {
                recreate();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_titlebar_left:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                submitInviteCode(codeInput.getText().toString());
                break;
            // 复制邀请码到剪切板
            case R.id.tv_copy:
                // Copies the same code that initData puts into myCodeText, derived from the
                // account id.
                copyToClipboard(this, DeviceUtil.getInviteCode(accountInfo.getAccid()));
                UsageReporter.reportStats("75", null);
                break;
            // 邀请好友获取收益
            case R.id.bonus_item_invite_friends:
                intent = new Intent(InviteFriendActivity.this, InviteRewardsActivity.class);
                startActivity(intent);
                UsageReporter.reportStats("97", null);
                break;
            // 邀请好友赢取流量
            case R.id.bonus_item_invite_friends_flow:
                intent = new Intent(this, IntegralActivity.class);
                String url;
                // The channel chooses the activity page: "DFTT" opens actid 19, every other
                // channel opens actid 36, both on the configured host.
                if ("DFTT".equals(AppConfig.channel)) {
                    url = "http://" + AppConfig.placeholderHost + "/NorAct/?actid=19";
                } else {
                    url = "http://" + AppConfig.placeholderHost + "/NorAct/?actid=36";
                }
                intent.putExtra("url", url);
                startActivity(intent);
                UsageReporter.reportStats("96", null);
                break;
            // 邀请码赠好友
            case R.id.bonus_item_invite_code_friends:
                // The share title is passed twice, as both the dialog title and its subtitle.
                showShareDialog(shareTitle, shareTitle, shareDesc, shareImagePath, shareUrl);
                UsageReporter.reportStats("76", null);
                break;
            // 开启积分规则页面
            case R.id.text_titlebar_right:
                UsageReporter.reportStats("77", null);
                if (!TextUtils.isEmpty(encodedHtml)) {
                    // The rule page is rendered from the stored HTML rather than loaded from a
                    // URL.
                    openEncodedPage(encodedHtml);
                } else {
                    AppContext.showToast("网络连接失败");
                }
                break;
            default:
                break;
        }
    }

    public void showPushDialog(NewsPushInfo tuisong) {
        PushDialog.PushDialogBuilder builder = new PushDialog.PushDialogBuilder(this);
        builder.setPushInfo(tuisong);
        builder.setClickListener(new PushDialogClickListener(this, tuisong));
        // A dialog that is still showing is dismissed first, since the field is about to be
        // overwritten and only one push dialog should stay on screen.
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        pushDialog = builder.build();
        pushDialog.show();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.text_titlebar_title);
        backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        userImage = (ImageView) findViewById(R.id.iv_usr_image);
        rewardsImage = (ImageView) findViewById(R.id.im_friends_rewards);
        rewardsInImage = (ImageView) findViewById(R.id.im_friends_rewards_in);
        flowImage = (ImageView) findViewById(R.id.im_friends_flow);
        flowInImage = (ImageView) findViewById(R.id.im_friends_flow_in);
        codeImage = (ImageView) findViewById(R.id.im_friends_code);
        codeInImage = (ImageView) findViewById(R.id.im_friends_code_in);
        friendsItem = findViewById(R.id.bonus_item_invite_friends);
        flowItem = findViewById(R.id.bonus_item_invite_friends_flow);
        codeFriendsItem = findViewById(R.id.bonus_item_invite_code_friends);
        codeLayout = (LinearLayout) findViewById(R.id.layout_code);
        inputCodeLayout = (RelativeLayout) findViewById(R.id.layout_input_code);
        myCodeText = (TextView) findViewById(R.id.tv_my_code);
        rule1Text = (TextView) findViewById(R.id.tv_rule1);
        rule2Text = (TextView) findViewById(R.id.tv_rule2);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        copyText = (TextView) findViewById(R.id.tv_copy);
        rewardGetText = (TextView) findViewById(R.id.tv_reward_get);
        rightText = (TextView) findViewById(R.id.text_titlebar_right);
        codeInput = (EditText) findViewById(R.id.et_code);
        lineIn = findViewById(R.id.line_in);


        // Every clickable view routes to onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        copyText.setOnClickListener(this);
        flowItem.setOnClickListener(this);
        friendsItem.setOnClickListener(this);
        codeFriendsItem.setOnClickListener(this);
        rightText.setOnClickListener(this);
        bindListeners();
        // The title bar's right text is repurposed as the rule button.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.rule);
        // The friends-rewards item shows only when test mode is on and the "commission" preference
        // is true; in every other case it is hidden.
        if (ApiUrls.enableTestMode) {
            if (PreferenceUtil.getBoolean(this, "commission", false)) {
                friendsItem.setVisibility(View.VISIBLE);
            } else {
                friendsItem.setVisibility(View.GONE);
            }
        } else {
            friendsItem.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The icon is decoded, converted to bytes and then recycled at once, because only the byte
        // copy is kept.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_east);
        if (bmp != null) {
            iconBytes = BitmapUtils.bitmapToBytes(bmp);
            bmp.recycle();
        }

        accountManager = AccountManager.getInstance(this);
        accountInfo = accountManager.getAccountInfo(this);
        titleText.setText(getResources().getString(R.string.left_drawer_item_invite));
        // Both rule amounts are fixed at "200" here; setRuleText highlights them in the formatted
        // rule strings.
        setRuleText("200", "200");
        // Without an account the code text keeps its layout default.
        if (accountInfo != null) {
            myCodeText.setText(DeviceUtil.getInviteCode(accountInfo.getAccid()));
        }
        loginInfo = accountManager.getLoginInfo(this);
        if (loginInfo != null) {
            loginInfo.getFigureurl();
            accountManager.loadUserImage(userImage, loginInfo);
        }
        // The app name is inserted into the title and description templates through String.format.
        shareTitle = String.format(getString(R.string.invite_share_title), getString(R.string.app_name));
        shareDesc = String.format(getString(R.string.invite_share_des), getString(R.string.app_name));
        shareImagePath = DeviceUtil.getShareImagePath(this);
        // With an account the invite code is appended to the invitation URL; without one the bare
        // URL is shared.
        if (accountInfo != null) {
            shareUrl = UserUrls.invitationUrl + DeviceUtil.getInviteCode(accountInfo.getAccid());
        } else {
            shareUrl = UserUrls.invitationUrl;
        }
    }

    /**
     * ViewHelper sets alpha in a way that also works before API 11; 0.4 dims the seven images at
     * night and 1.0 restores full opacity by day.
     */
    public void updateImageAlpha() {
        if (BaseApplication.isNightMode) {
            ViewHelper.setAlpha(userImage, 0.4f);
            ViewHelper.setAlpha(rewardsImage, 0.4f);
            ViewHelper.setAlpha(rewardsInImage, 0.4f);
            ViewHelper.setAlpha(flowImage, 0.4f);
            ViewHelper.setAlpha(flowInImage, 0.4f);
            ViewHelper.setAlpha(codeImage, 0.4f);
            ViewHelper.setAlpha(codeInImage, 0.4f);

        } else {
            ViewHelper.setAlpha(userImage, 1.0f);
            ViewHelper.setAlpha(rewardsImage, 1.0f);
            ViewHelper.setAlpha(rewardsInImage, 1.0f);
            ViewHelper.setAlpha(flowImage, 1.0f);
            ViewHelper.setAlpha(flowInImage, 1.0f);
            ViewHelper.setAlpha(codeImage, 1.0f);
            ViewHelper.setAlpha(codeInImage, 1.0f);
        }
    }

    protected void showShareDialog(String title, String subTitle, String text, String imagePath, String url) {
        // Only the first call configures the dialog; later calls with other arguments still show
        // the first title, text, image and URL.
        if (shareDialog == null) {
            // "5" and setFrom(1) are passed to the share library as given.
            shareDialog = new CustomShareByDialogForNews(this, "5");
            shareDialog.setTitle(title);
            shareDialog.setSubTitle(subTitle);
            shareDialog.setText(text);
            shareDialog.setImagePath(imagePath);
            shareDialog.setDefaultShareType();
            // The fallback URL is set as the remote image alongside the local image path.
            shareDialog.setImageUrl(ApiUrls.fallbackUrl);
            shareDialog.setUrl(url);
            shareDialog.setFrom(1);
            // Logging inside the share dialog is switched off for this screen.
            shareDialog.setNeedLog(false);
        }

        shareDialog.showShareDialog();
    }

    // 复制到粘贴板
    public void copyToClipboard(Context context, String code) {
        try {
            // ClipData and this clipboard API need Honeycomb, so older systems only get a
            // not-supported toast.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                MToast.showToast(context, R.string.system_not_support, Toast.LENGTH_SHORT);
            } else {
                // The service is fetched from this activity, not from the context argument, which
                // is used only for the toasts.
                ClipboardManager cm = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("simple text", code);
                cm.setPrimaryClip(clip);
                MToast.showToast(context, R.string.share_copy_sucess, Toast.LENGTH_SHORT, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MToast.showToast(context, R.string.share_copy_failure, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Note the crossover: param02 fills the rule1 template and param01 fills rule2.
     */
    void setRuleText(String param01, String param02) {
        String demo1 = getString(R.string.rule1);
        String demo2 = getString(R.string.rule2);
        SpannableString spannable1 = new SpannableString(String.format(demo1, param02));
        SpannableString spannable2 = new SpannableString(String.format(demo2, param01));
        if (BaseApplication.isNightMode) {
            // The highlight span starts at a fixed character offset, so it only lines up if the
            // template's placeholder sits at that position; for example, with "200" the rule1 span
            // covers characters 11 to 14, exclusive at both ends.
            spannable1.setSpan(new TextAppearanceSpan(this, R.style.main_blue_night),
                    11, 11 + param02.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable2.setSpan(new TextAppearanceSpan(this, R.style.main_blue_night),
                    14, 14 + param01.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // By day the amounts use the red style; at night the blue style above.
            spannable1.setSpan(new TextAppearanceSpan(this, R.style.main_red_day),
                    11, 11 + param02.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable2.setSpan(new TextAppearanceSpan(this, R.style.main_red_day),
                    14, 14 + param01.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        rule1Text.setText(spannable1);
        rule2Text.setText(spannable2);

    }

    private void bindListeners() {
        // Input changes and the keyboard action are handled by separate helper objects that hold
        // this activity.
        codeInput.addTextChangedListener(new InviteFriendInputWatcher(this));
        codeInput.setOnEditorActionListener(new InviteFriendEditorListener(this));
    }

    private void loadInviteInfo() {
        // Without an account no dialog is shown and no request is sent, so the screen keeps its
        // initial state.
        if (accountInfo == null) {
            return;
        }
        // One progress dialog is shared by both requests and created on first use.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        // The request is enqueued asynchronously; the callback receives this activity to update
        // the screen when the reply arrives.
        RetrofitClient.create2(ApiService.class)
                .checkInviteFriend(ApiUrls.canTypeCodeUrl, accountInfo.getAccid())
                .enqueue(new InviteFriendCheckCallback(this));
    }

    public void submitInviteCode(String content) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        // Sends the account id, the typed code exactly as entered (not trimmed) and the device id.
        RetrofitClient.create2(ApiService.class)
                .claimInviteAward(ApiUrls.typeInvitationCodeUrl, accountInfo.getAccid(), content, DeviceUtil.getDeviceId(this))
                .enqueue(new InviteFriendAwardCallback(this));
    }

    private void openEncodedPage(String encodeStr) {
        // Base64 decoding with the DEFAULT flags gives bytes that are turned into a String with
        // the platform default charset.
        String str = new String(Base64.decode(encodeStr.getBytes(),
                Base64.DEFAULT));
        Intent intent = new Intent(this, IntegralActivity.class);
        // The "url" extra carries the literal text "url"; the page content comes from the "html"
        // extra and the source marks it as the rule page.
        intent.putExtra("url", "url");
        intent.putExtra("html", str);
        intent.putExtra("source", IntegralActivity.SOURCE_RULE);
        startActivity(intent);
        // The new page slides in from the right while this one slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
