/*
 * Checks through the package manager whether the WeChat client package is installed, using one
 * lazily created instance bound to the application context.
 */
package com.oa.eastfirst.account.thirdplatfom.login;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方登录辅助：微信客户端是否安装。
 */
public class ThirdLoginManager {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static ThirdLoginManager instance;
    private Context context;

    public static synchronized ThirdLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThirdLoginManager(context.getApplicationContext());
        }
        return instance;
    }

    private ThirdLoginManager(Context context) {
        this.context = context;
    }

    public boolean isWeixinInstalled() {
        try {
            // A returned PackageInfo means the package is installed; NameNotFoundException is the
            // only not-installed signal handled.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
