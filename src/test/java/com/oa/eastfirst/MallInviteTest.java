package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.InviteFriendActivity;
import com.oa.eastfirst.activity.InviteRewardsActivity;
import com.oa.eastfirst.activity.SettingActivity;
import com.oa.eastfirst.activity.TaskCenterActivity;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.JavaScriptHelper;

import java.lang.reflect.Field;
import java.util.Map;

import cn.yunnan.toutiao.R;

import static com.oa.eastfirst.MineTasksTest.bonus;
import static com.oa.eastfirst.MineTasksTest.logIn;
import static com.oa.eastfirst.MineTasksTest.mineTab;
import static com.oa.eastfirst.MineTasksTest.signUp;
import static com.oa.eastfirst.MineTasksTest.started;

/** [19 mall-invite]: the points mall and its bridge, Alipay, inviting, invite rewards, the lucky-bag prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallInviteTest {

    @Before
    public void setUp() {
        MineTasksTest.freshProcess();
    }

    static WebView webOf(IntegralActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.ll_webcontent)).getChildAt(0);
    }

    static IntegralActivity mall(Activity main) {
        main.findViewById(R.id.tv_mine_mall).performClick();
        IntegralActivity page = AppRun.next();
        final WebView web = webOf(page);
        assertTrue(AppRun.waitFor(3000, () -> shadowOf(web).getLastLoadedUrl() != null));
        return page;
    }

    /** The mall opens the signed autoLogin URL (sign from its parts); the page's jsInterface opens the settings. */
    @Test
    public void mallSignedUrlAndBridge() throws Exception {
        Activity main = mineTab();
        String accid = logIn(signUp("商城"));
        IntegralActivity page = mall(main);
        String url = shadowOf(webOf(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(MallUrls.autoLoginUrl + "?uid=" + accid + "&credits="));
        Uri u = Uri.parse(url);
        assertEquals(DeviceUtil.md5Hex(AppConfig.mallAppKey + u.getQueryParameter("credits") + AppConfig.mallSecret
                + u.getQueryParameter("timestamp") + accid), u.getQueryParameter("sign"));

        ((JavaScriptHelper.JavascriptInterface) shadowOf(webOf(page)).getJavascriptInterface("jsInterface"))
                .goToViewWithTag("tag:setting");
        assertEquals(SettingActivity.class.getName(), started());
        ((JavaScriptHelper.JavascriptInterface) shadowOf(webOf(page)).getJavascriptInterface("jsInterface"))
                .newWebViewWithUrl(MallUrls.autoLoginUrl);
        assertEquals(MallUrls.autoLoginUrl, AppRun.waitNextStarted(2000).getStringExtra("url"));
    }

    /** An Alipay H5 URL goes to the Alipay stand-in, which answers unpaid: nothing loads, no screen opens. */
    @Test
    public void alipayStaysUnpaid() throws Exception {
        Activity main = mineTab();
        logIn(signUp("支付"));
        IntegralActivity page = mall(main);
        WebView web = webOf(page);
        String before = shadowOf(web).getLastLoadedUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://mclient.alipay.com/h5Continue.htm?h5_route_token=t1"));
        AppRun.idle(500);
        assertEquals(before, shadowOf(web).getLastLoadedUrl());
        assertNull(AppRun.waitNextStarted(500));
    }

    static InviteFriendActivity invite(Activity main) {
        main.findViewById(R.id.tv_mine_invite).performClick();
        InviteFriendActivity page = AppRun.next();
        AppRun.idle(500);
        AppRun.draw(page);
        return page;
    }

    static void type(InviteFriendActivity page, String code) {
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        page.findViewById(R.id.tv_confirm).performClick();
    }

    static boolean toast(String text) {
        return AppRun.waitFor(3000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** B types A's shown code: both +20; a code once, not one's own, and only within 7 days of signing up. */
    @Test
    @SuppressWarnings("unchecked")
    public void inviteCodeRules() throws Exception {
        Activity main = mineTab();
        Context app = RuntimeEnvironment.getApplication();
        String a = signUp("甲");
        String b = signUp("乙");
        String accidA = logIn(a);
        InviteFriendActivity page = invite(main);
        String codeA = ((TextView) page.findViewById(R.id.tv_my_code)).getText().toString();
        page.findViewById(R.id.tv_copy).performClick();
        assertEquals(codeA, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        page.findViewById(R.id.bonus_item_invite_friends_flow).performClick();
        Intent flow = AppRun.waitNextStarted(2000);
        assertTrue(flow.getStringExtra("url").startsWith("http://" + AppConfig.placeholderHost + "/NorAct/"));
        page.findViewById(R.id.text_titlebar_right).performClick();
        Intent rules = AppRun.waitNextStarted(2000);
        assertEquals(IntegralActivity.SOURCE_RULE, rules.getStringExtra("source"));
        assertTrue(rules.getStringExtra("html").contains("邀请码"));
        page.findViewById(R.id.bonus_item_invite_code_friends).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(page, codeA);
        assertTrue(toast("自己不可以邀请自己"));

        AccountManager.getInstance(app).clearAccountInfo(app);
        String accidB = logIn(b);
        long bonusA = bonus(accidA);
        page = invite(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_code).getVisibility());
        type(page, codeA);
        assertTrue(toast("恭喜您获得20积分"));
        assertEquals(bonusA + 20, bonus(accidA));
        assertEquals(20, bonus(accidB));
        assertEquals(View.GONE, invite(main).findViewById(R.id.layout_code).getVisibility());

        String c = signUp("丙");
        Field accounts = Class.forName("stubserver.Users").getDeclaredField("ACCOUNTS");
        accounts.setAccessible(true);
        Object old = ((Map<String, Object>) accounts.get(null)).get(c.split(":")[1]);
        Field regTime = old.getClass().getDeclaredField("regTime");
        regTime.setAccessible(true);
        regTime.setLong(old, System.currentTimeMillis() - 8 * 86400000L);
        AccountManager.getInstance(app).clearAccountInfo(app);
        logIn(c);
        assertEquals(View.GONE, invite(main).findViewById(R.id.layout_code).getVisibility());
    }

    /** With three invitees (test channel, commission on), tier 1 can be claimed and the commission claim lowers what is untaken. */
    @Test
    public void inviteRewardsTierAndCommission() throws Exception {
        AppConfig.channel = "DFTT";
        Activity main = mineTab();
        String a = signUp("邀请人");
        String code = DeviceUtil.getInviteCode(a.split(":")[1]);
        for (int i = 0; i < 3; i++) {
            AppRun.get("/invitation/type_invitation_code?accid=" + signUp("好友" + i).split(":")[1] + "&code=" + code);
        }
        String accid = logIn(a);
        InviteFriendActivity page = invite(main);
        page.findViewById(R.id.bonus_item_invite_friends).performClick();
        InviteRewardsActivity rewards = AppRun.next();
        final TextView untaken = (TextView) rewards.findViewById(R.id.tv_untaked_bonus);
        assertTrue(AppRun.waitFor(3000, () -> "30".equals(untaken.getText().toString())));
        AppRun.draw(rewards);

        long before = bonus(accid);
        Button tier1 = (Button) rewards.findViewById(R.id.btn_get1);
        assertTrue(tier1.isClickable());
        tier1.performClick();
        assertTrue(toast(rewards.getString(R.string.invite_rewards_get_success)));
        assertEquals(before + 30, bonus(accid));

        rewards.findViewById(R.id.btn_divide_get).performClick();
        assertTrue(AppRun.waitFor(3000, () -> "0".equals(untaken.getText().toString())));
        assertEquals(before + 60, bonus(accid));
        AppRun.draw(rewards);
        rewards.findViewById(R.id.tv_divide_details).performClick();
        Activity details = AppRun.next();
        final ListView friends = (ListView) details.findViewById(R.id.lv_divide_reward);
        assertTrue(AppRun.waitFor(3000, () -> friends.getCount() == 3));
        AppRun.draw(details);
    }

    /** Signed today: the mine tab prompts the lucky bag once; the prompt leads to the task centre. */
    @Test
    public void luckyBagPromptOnce() throws Exception {
        String account = signUp("福袋");
        AppRun.get("/sign?accid=" + account.split(":")[1]);
        logIn(account);
        Activity main = mineTab();
        final View prompt = main.findViewById(R.id.tv_mine_luckybag);
        assertTrue(AppRun.waitFor(3000, () -> prompt.getVisibility() == View.VISIBLE));
        AppRun.draw(main);
        main.findViewById(R.id.rb_bottom_news).performClick();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(1000);
        assertEquals(View.GONE, prompt.getVisibility());
        prompt.performClick();
        assertEquals(TaskCenterActivity.class.getName(), started());
    }
}
