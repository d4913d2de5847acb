package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.j.a_2;

/**
 * Stand-in for the Alipay SDK's PayTask. Nothing is ever paid: an Alipay H5 cashier URL yields its
 * order info, and h5Pay answers "6001" (cancelled by the user) with no return URL. Only a test's own
 * call to setAnswer gives another answer.
 */
public class PayTask {
    private static volatile a_2 answer;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the result h5Pay gives from now on; null goes back to cancelled. */
    public static void setAnswer(a_2 result) {
        answer = result;
    }

    /** The order info of an Alipay H5 pay URL (an alipay.com host), else "". */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return url;
        }
        return "";
    }

    public a_2 h5Pay(String orderInfo, boolean showLoading) {
        a_2 result = answer;
        return result != null ? result : new a_2("", "6001");
    }
}
