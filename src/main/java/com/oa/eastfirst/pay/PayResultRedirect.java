/*
 * Runs on the UI thread when the payment result has an empty a() and b() equals "4000", and opens
 * IntegralActivity with the original payment url using a slide-in transition.
 */
package com.oa.eastfirst.pay;

import android.content.Intent;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.IntegralActivity;

class PayResultRedirect implements Runnable {
    final PayRunnable owner;

    PayResultRedirect(PayRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.webView != null) {
            Intent intent = new Intent(owner.activity, IntegralActivity.class);
            intent.putExtra("url", owner.url);
            owner.activity.startActivity(intent);
            owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
