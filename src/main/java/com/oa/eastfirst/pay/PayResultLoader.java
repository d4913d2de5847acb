/*
 * Runs on the UI thread after a payment attempt and loads the text from the result's a() into the
 * WebView, if one was given.
 */
package com.oa.eastfirst.pay;

import com.alipay.sdk.j.a_2;

class PayResultLoader implements Runnable {
    final PayRunnable owner;
    final a_2 payResult;

    PayResultLoader(PayRunnable owner, a_2 payResult) {
        this.owner = owner;
        this.payResult = payResult;
    }

    @Override
    public void run() {
        if (owner.webView != null) {
            owner.webView.loadUrl(payResult.a());
        }
    }
}
