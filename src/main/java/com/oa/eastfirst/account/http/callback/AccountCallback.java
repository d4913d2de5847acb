/*
 * Base result listener for account requests. Every callback first dismisses the dialog passed at
 * construction, if it is showing, and returns false. The overloads that take a result, error code
 * or message fall through to the plain OnSucess or onError, so a subclass that overrides only
 * those still sees every outcome.
 */
package com.oa.eastfirst.account.http.callback;

import android.app.Dialog;
import android.content.Context;

/**
 * 请求结果回调：每个结果都先关闭构造时给出的对话框，返回值表示是否已处理。
 */
public class AccountCallback {
    protected Context context;
    protected Dialog dialog;

    public AccountCallback(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean OnSucess() {
        dismissDialog();
        return false;
    }

    public boolean OnSucess(Object result) {
        return OnSucess();
    }

    public boolean onError() {
        dismissDialog();
        return false;
    }

    public boolean onError(int errorCode) {
        return onError();
    }

    public boolean onError(String message) {
        return onError();
    }

    public boolean onError(int errorCode, String message) {
        return onError(errorCode);
    }

    /** 网络不可用或请求没有得到响应 */
    public boolean onNotWorkError() {
        dismissDialog();
        return false;
    }
}
