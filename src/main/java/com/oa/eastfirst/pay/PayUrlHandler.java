/*
 * Checks whether a URL the WebView is about to open holds Alipay H5 order info and, if so, starts
 * the payment on a new thread through PayRunnable.
 */
package com.oa.eastfirst.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

public class PayUrlHandler {
    private Context context;

    public PayUrlHandler(Context context) {
        this.context = context;
    }

    public boolean handlePayUrl(WebView webView, String url) {
        boolean result = false;
        // The context must be an Activity, or this cast throws ClassCastException; url must not be
        // null.
        Activity activity = (Activity) context;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            final PayTask task = new PayTask(activity);
            String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
            // Returns true only once order info is found and the thread has started; all other
            // URLs return false.
            if (!TextUtils.isEmpty(orderInfo)) {
                System.out.println("paytask:::::"+url);
                new Thread(new PayRunnable(this, activity, orderInfo, task, webView, url)).start();
                result = true;
            }
        }
        return result;
    }
}
