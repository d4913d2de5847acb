/*
 * Holds one Tencent instance for the process, created lazily from ThirdPlatformConfig.qqAppId; the
 * lock makes concurrent first calls share it.
 */
package com.oa.eastfirst.account.thirdplatfom.login;

import android.app.Activity;
import android.content.Context;

import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.tencent.tauth.Tencent;

/**
 * QQ 登录页；getTencent 给出按配置的 QQ appId 创建的 Tencent 实例。
 */
public class QQLoginActivity extends Activity {
    private static Tencent tencent;

    public static synchronized Tencent getTencent(Context context) {
        if (tencent == null) {
            // The application context is passed, so the static field does not reference an
            // Activity context.
            tencent = Tencent.createInstance(ThirdPlatformConfig.qqAppId, context.getApplicationContext());
        }
        return tencent;
    }
}
