/*
 * Worker-thread body for one payment: it calls PayTask.h5Pay with the order info, then posts a
 * loader for a non-empty a() or a redirect for b() "4000".
 */
package com.oa.eastfirst.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.j.a_2;

class PayRunnable implements Runnable {
    final Activity hostActivity;
    final String payInfo;
    final PayTask task;
    final WebView webView;
    final String url;
    public Activity activity;
    final PayUrlHandler owner;

    PayRunnable(PayUrlHandler owner, Activity activity, String payInfo, PayTask task, WebView webView, String url) {
        this.owner = owner;
        this.hostActivity = activity;
        this.payInfo = payInfo;
        this.task = task;
        this.webView = webView;
        this.url = url;
        this.activity = hostActivity;
    }


    @Override
    public void run() {
        System.out.println("payTask:::"+payInfo);
        // h5Pay is called on this worker thread; the WebView and the activity are then touched
        // only through runOnUiThread.
        final a_2 result = task.h5Pay(payInfo, true);
        if (!TextUtils.isEmpty(result.a())) {
            activity.runOnUiThread(new PayResultLoader(this, result));
        } else {
            // When a() is empty and b() holds any other value, nothing is posted and the WebView
            // is left as it was.
            if ("4000".equals(result.b())) {
                // 返回状态码为“4000”时直接跳转web收银台
                activity.runOnUiThread(new PayResultRedirect(this));
            }
        }
    }
}
