package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK's IUiListener: the outcome of a sign-in.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
