/*
 * Keeps one AccountInfo in memory and mirrors it into SharedPreferences as a Java-serialized
 * object encoded in Base64. Construction reads the stored account back. A save replaces the
 * in-memory copy before writing it. Logout deletes the stored entry and then stores only the phone
 * login record. getInstance keeps one manager per application context.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.ImageView;

import cn.yunnan.toutiao.R;

import com.cyralin.common.image.loader.ImageLoader;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 当前账号：登录状态、各平台的登录信息，保存在 SharedPreferences 中；变化通过 NotifyCenter 通知
 * （0 登录，2 退出，其余为保存来源：1 注册，3 修改资料，5 重置密码，8 绑定）。
 */
public class AccountManager {
    private static final String PREFS = "account";
    private static final String KEY_ACCOUNT = "account_info";

    private static AccountManager instance;

    Context appContext;
    AccountLoader accountLoader;
    int loaderArg;
    private AccountInfo accountInfo;

    public static synchronized AccountManager getInstance(Context context) {
        // A manager built for another application context is replaced by a new one, which rereads
        // the stored account.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    private AccountManager(Context context) {
        this.appContext = context;
        this.accountLoader = new AccountLoader();
        restoreLoginState();
    }

    public boolean isLoggedIn() {
        // Both a stored account and its online flag are needed; a restored record alone does not
        // count as logged in.
        return accountInfo != null && accountInfo.isOnLine();
    }

    /** 登录账号的 accid，未登录时为 null */
    public String getAccid() {
        return isLoggedIn() ? accountInfo.getAccid() : null;
    }

    public int getCurPlatform() {
        return accountInfo == null ? 0 : accountInfo.getCurPlatform();
    }

    public AccountInfo getAccountInfo(Context context) {
        return accountInfo;
    }

    /** 当前平台的登录信息，没有时为 null */
    public LoginInfo getLoginInfo(Context context) {
        if (accountInfo == null || accountInfo.getLoginInfos() == null) {
            return null;
        }
        // Login infos are keyed by platform number, and only the current platform's entry is
        // returned.
        return accountInfo.getLoginInfos().get(accountInfo.getCurPlatform());
    }

    /** 是否保存过可自动登录的账号 */
    public boolean hasLoginRecord() {
        AccountInfo saved = readAccountInfo();
        return saved != null && saved.isNeedAutoLogin();
    }

    /** 读回保存的账号 */
    public void restoreLoginState() {
        accountInfo = readAccountInfo();
        // loaderArg follows the current platform, which is 0 when no account is stored.
        loaderArg = getCurPlatform();
    }

    /** 保存整个账号；source 大于 0 时以它为通知码（登录由 notifyAccountChanged 通知） */
    public void saveAccountInfo(Context context, AccountInfo info, int source) {
        accountInfo = info;
        // Memory is updated before the write, so readers see the new account even if serialization
        // fails and is only logged.
        loaderArg = getCurPlatform();
        writeAccountInfo(info);
        // Zero or negative sources save without a notice; clearAccountInfo passes -1 so that its
        // own code 2 is the only one sent.
        if (source > 0) {
            NotifyCenter.getInstance().notifyCode(source);
        }
    }

    /** 把一个平台的登录信息存进当前账号（没有账号时存为未登录的记录） */
    public void saveLoginInfo(Context context, LoginInfo info, int source) {
        AccountInfo account = accountInfo;
        // With no account yet, a one-entry map is built and its platform becomes the current one.
        if (account == null) {
            Map<Integer, LoginInfo> infos = new HashMap<>();
            infos.put(info.getPlatform(), info);
            account = new AccountInfo(infos, false, info.getPlatform());
        } else {
            account.putLoginInfo(info);
        }
        saveAccountInfo(context, account, source);
    }

    /** 解除绑定后去掉该平台的登录信息 */
    public void setUserType(Context context, int userType) {
        if (accountInfo != null && accountInfo.getLoginInfos() != null) {
            accountInfo.getLoginInfos().remove(userType);
            // Code 8 is sent whenever this runs with an account, even if the map held no entry for
            // userType.
            saveAccountInfo(context, accountInfo, 8);
        }
    }

    /** 退出登录，清除保存的账号；只留下未登录的手机账号（记住密码时连同密码）供登录页填写 */
    public void clearAccountInfo(Context context) {
        // The phone record (key 1) is read before accountInfo is cleared, because saveLoginInfo
        // below starts from the in-memory account.
        LoginInfo mobile = accountInfo == null || accountInfo.getLoginInfos() == null ? null
                : accountInfo.getLoginInfos().get(1);
        accountInfo = null;
        prefs().edit().remove(KEY_ACCOUNT).apply();
        if (mobile != null) {
            // The password is blanked unless the record says to remember it.
            if (!mobile.isRemPwd()) {
                mobile.setPassword("");
            }
            // With accountInfo now null, this builds a new account that holds only the phone
            // entry, so the stored key removed above is written again.
            saveLoginInfo(context, mobile, -1);
        }
        NotifyCenter.getInstance().notifyCode(2);
    }

    /** 登录完成后通知各界面 */
    public void notifyAccountChanged(Context context) {
        NotifyCenter.getInstance().notifyCode(0);
    }

    /** 账号事件（12 登录失败，13 没有有效登录） */
    public void notifyAccountEvent(Context context, int code) {
        NotifyCenter.getInstance().notifyCode(code);
    }

    public void loadUserImage(ImageView imageView, LoginInfo info) {
        ImageLoader.loadImage(appContext, imageView, info.getFigureurl(), R.drawable.headicon_default);
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private AccountInfo readAccountInfo() {
        String text = prefs().getString(KEY_ACCOUNT, null);
        if (text == null) {
            return null;
        }
        try {
            // NO_WRAP matches writeAccountInfo; any decode, stream or cast failure is logged and
            // treated as no saved account.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return (AccountInfo) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void writeAccountInfo(AccountInfo info) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(info);
            out.close();
            // apply() writes asynchronously; callers read the in-memory accountInfo in the
            // meantime.
            prefs().edit().putString(KEY_ACCOUNT, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 按 accid 重新取回账号绑定列表（loaderArg 为请求类型） */
    class AccountLoader {
        /**
         * Starts an account list request for accid with no result listener.
         */
        void load(String accid, int requestType) {
            new AccountListRequest().requestAccountList(appContext, accid, requestType, null);
        }
    }
}
