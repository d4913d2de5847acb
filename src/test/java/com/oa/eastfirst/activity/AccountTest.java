/*
 * Robolectric tests of the account flows reached from the mine tab header, run against StubServer.
 * account() creates each account directly on the server. The UI is then driven through header,
 * login, type and click, and results are checked in three places: AccountManager's saved
 * LoginInfo, shown toasts, and direct server queries. Each test uses a phone number of its own, so
 * accounts created by one test do not affect another. header() and login() rely on AppRun.next
 * returning the screen that the header tap started.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.oa.eastfirst.MineTasksTest.mineTab;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.DeviceUtil;

import java.net.URLEncoder;

import cn.yunnan.toutiao.R;
import stubserver.StubServer;

/** Accounts from the mine tab: login, SMS register, third party, user centre, password, start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {


    /** An account registered on the stand-in (from another device); its accid. */
    static String account(String phone, String password) throws Exception {
        // Starting the server here lets account() run before any screen has been opened.
        StubServer.start();
        AppRun.get("/make/code?mobile=" + phone + "&type=1");
        // The nickname is "读者" followed by the part of the phone number after index 7. For
        // "13921000005" that gives "读者0005", which the user-centre test expects.
        String reply = AppRun.get("/ucenter/user/register?accountname=" + phone + "&password=" + DeviceUtil.encrypt(password)
                + "&nickname=" + URLEncoder.encode("读者" + phone.substring(7), "UTF-8") + "&sex=1&code=" + AppRun.smsCode(phone));
        // The accid comes from the first element of the reply's "data" array.
        return new JSONObject(reply).getJSONArray("data").getJSONObject(0).getString("accid");
    }

    /** The mine header clicked: the screen it opens. */
    static <T extends Activity> T header(Activity main) {
        main.findViewById(R.id.ll_mine_header).performClick();
        return AppRun.next();
    }

    /** Logs in on the login screen the header opens. */
    static LoginActivity login(Activity main, String phone, String password, boolean remember) {
        LoginActivity login = header(main);
        type(login, R.id.edit_accountname, phone);
        type(login, R.id.edit_password, password);
        ((CheckBox) login.findViewById(R.id.cb_rempwd)).setChecked(remember);
        // The login screen finishes on success; the wait allows up to 10 s for the server round
        // trip.
        click(login, R.id.btn_login);
        assertTrue(AppRun.waitFor(10000, () -> login.isFinishing()));
        return login;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The 100 ms idle lets any work posted by the tap run before the next check.
        AppRun.idle(100);
    }

    static boolean toast(String text) {
        // Waits up to 10 s, because many toasts only appear after a server reply.
        return AppRun.waitFor(10000, () -> ShadowToast.showedToast(text));
    }

    static LoginInfo saved(Activity a) {
        return AccountManager.getInstance(a).getLoginInfo(a);
    }

    @Test
    public void loginFromMineHeaderAndRefillAfterLogout() throws Exception {
        account("13921000001", "secret1");
        Activity main = mineTab();
        // Logging in with "remember" checked is what makes the fields refill after the logout
        // below.
        LoginActivity login = login(main, "13921000001", "secret1", true);
        assertTrue(AccountManager.getInstance(main).isLoggedIn());
        assertEquals("13921000001", saved(main).getAccount());
        // The login screen hands RESULT_OK back to whichever screen opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        UserCenterActivity centre = header(main);
        click(centre, R.id.btn_exit_login);
        assertFalse(AccountManager.getInstance(main).isLoggedIn());
        LoginActivity again = header(main);
        // With the account remembered, a login screen opened after logout already shows both the
        // account and the password.
        assertEquals("13921000001", text(again, R.id.edit_accountname));
        assertEquals("secret1", text(again, R.id.edit_password));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        account("13921000002", "secret2");
        LoginActivity login = header(mineTab());
        // With both fields empty, only the account field gets an error.
        click(login, R.id.btn_login);
        assertEquals("请输入账号", ((EditText) login.findViewById(R.id.edit_accountname)).getError().toString());
        type(login, R.id.edit_accountname, "13921000002");
        // Once the account is filled in, the error moves to the empty password field.
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ((EditText) login.findViewById(R.id.edit_password)).getError().toString());
        AppRun.idle(500);
        // Neither empty-field case reaches the server, so no wrong-password toast appears.
        assertFalse(ShadowToast.showedToast("账号或密码错误"));

        type(login, R.id.edit_accountname, "13921000002");
        type(login, R.id.edit_password, "wrong22");
        click(login, R.id.btn_login);
        assertTrue(toast("账号或密码错误"));
        // A refused password leaves the screen open and the user logged out.
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        Activity main = mineTab();
        LoginActivity login = header(main);
        click(login, R.id.tv_register);
        SmsVerifyActivity sms = AppRun.next();
        type(sms, R.id.edit_accountname, "13921000003");
        click(sms, R.id.btn_getIdentifyCode);
        assertTrue(toast("验证码已发送"));
        AppRun.draw(sms);
        type(sms, R.id.edit_password, "secret3");
        type(sms, R.id.edit_nickname, "新读者");
        click(sms, R.id.radio_girl);
        // Picks a code that cannot match the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(sms, R.id.edit_identifyCode, "000000".equals(AppRun.smsCode("13921000003")) ? "111111" : "000000");
        click(sms, R.id.btn_submit);
        assertTrue(toast("提交失败，请检查验证码"));
        assertFalse(AccountManager.getInstance(main).isLoggedIn());

        type(sms, R.id.edit_identifyCode, AppRun.smsCode("13921000003"));
        click(sms, R.id.btn_submit);
        // The correct code finishes the register screen and logs the new account in.
        assertTrue(AppRun.waitFor(10000, () -> sms.isFinishing()));
        assertTrue(AccountManager.getInstance(main).isLoggedIn());
        assertEquals("新读者", saved(main).getNickname());
        assertTrue(toast("恭喜您获得100积分"));
        // A successful registration also closes the login screen that led to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginCancelsAndABindingIsRemoved() throws Exception {
        String accid = account("13921000004", "secret4");
        Activity main = mineTab();
        LoginActivity login = header(main);
        // The QQ button ends in the cancel toast here, without any login.
        click(login, R.id.btn_qq);
        assertTrue(toast("已取消登录"));
        assertFalse(AccountManager.getInstance(main).isLoggedIn());

        // Binds a QQ login to the account directly on the server (usertype 3), so the user centre
        // has a binding to show.
        AppRun.get("/ucenter/otheruser/binding?accid=" + accid + "&usertype=3&loginname=qq4&nickname=q&figureurl=&sex=0");
        // Closing this login screen lets the next header tap open a new one.
        login.finish();
        login(main, "13921000004", "secret4", false);
        UserCenterActivity centre = header(main);
        // The bound-accounts row has to be tapped before its entries, including the QQ row, are on
        // screen.
        click(centre, R.id.rl_bound_account);
        AppRun.draw(centre);
        assertEquals("已绑定", text(centre, R.id.tv_qq));
        click(centre, R.id.rl_qq);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("解除绑定", ((TextView) dialog.findViewById(R.id.tv_login)).getText().toString());
        dialog.findViewById(R.id.tv_login).performClick();
        assertTrue(AppRun.waitFor(10000, () -> "未绑定".equals(text(centre, R.id.tv_qq))));
        // The server's account list no longer mentions the removed login.
        assertFalse(AppRun.get("/ucenter/otheruser/getaccoutsbyuid?accid=" + accid).contains("qq4"));
    }

    @Test
    public void userCentreSavesTheNicknameAndInviteCode() throws Exception {
        String friend = account("13921000015", "secret15");
        String accid = account("13921000005", "secret5");
        Activity main = mineTab();
        login(main, "13921000005", "secret5", false);
        UserCenterActivity centre = header(main);
        assertEquals("读者0005", text(centre, R.id.edit_nickname));
        type(centre, R.id.edit_nickname, "改过的名字");
        // The invite code of another account is what earns the 20-point toast checked below.
        type(centre, R.id.edit_invite_code, DeviceUtil.getInviteCode(friend));
        // The title bar's right button saves the changes and closes the user centre.
        click(centre, R.id.text_titlebar_right);
        assertTrue(AppRun.waitFor(10000, () -> centre.isFinishing()));
        assertTrue(toast("恭喜您获得20积分"));
        assertEquals("改过的名字", saved(main).getNickname());
        assertTrue(AppRun.get("/ucenter/otheruser/getaccoutsbyuid?accid=" + accid).contains("改过的名字"));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        account("13921000006", "secret6");
        Activity main = mineTab();
        login(main, "13921000006", "secret6", false);
        UserCenterActivity centre = header(main);
        click(centre, R.id.rl_bound_account);
        click(centre, R.id.rl_modify_pwd);
        UpdateActivity update = AppRun.next();
        type(update, R.id.et_old_password, "wrong66");
        type(update, R.id.et_new_password, "newpass6");
        type(update, R.id.et_confirm_password, "newpass6");
        click(update, R.id.btn_update);
        // A wrong old password keeps the update screen open with a toast.
        assertTrue(toast("原密码错误"));
        assertFalse(update.isFinishing());

        type(update, R.id.et_old_password, "secret6");
        click(update, R.id.btn_update);
        assertTrue(AppRun.waitFor(10000, () -> update.isFinishing()));
        // The saved LoginInfo now holds the new password.
        assertEquals("newpass6", saved(main).getPassword());
        // The server accepts the new encrypted password, answering "stat":0.
        assertTrue(AppRun.get("/ucenter/otheruser/login?loginname=13921000006&password=" + DeviceUtil.encrypt("newpass6"))
                .contains("\"stat\":0"));
    }

    @Test
    public void startLogsTheSavedAccountInAgain() throws Exception {
        String accid = account("13921000007", "secret7");
        login(mineTab(), "13921000007", "secret7", false);
        // The nickname is changed on the server only, after the app has saved the login.
        AppRun.get("/ucenter/user/modify?accid=" + accid + "&nickname=" + URLEncoder.encode("别处改名", "UTF-8"));
        Activity main = AppRun.launchMain();
        // A new launch logs the saved account in again and picks up the nickname changed on the
        // server.
        assertTrue(AppRun.waitFor(10000, () -> "别处改名".equals(saved(main).getNickname())));
        assertTrue(AccountManager.getInstance(main).isLoggedIn());
    }
}
