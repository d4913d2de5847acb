package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent QQ open SDK's Tencent. QQ is not installed here and sign-in is not
 * rebuilt: SSO is never supported and login() ends in the listener's onCancel, so nobody is ever
 * signed in by this class.
 */
public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    /** Whether the QQ app can sign in for us: never here. */
    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    /** Reports a cancelled sign-in on the main thread. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return 0;
    }
}
