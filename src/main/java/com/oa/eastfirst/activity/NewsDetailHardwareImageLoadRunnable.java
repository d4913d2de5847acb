/*
 * Loads the network error image and sends it as message 1 through the activity's handler, so the
 * failure screen is shown on the handler's thread.
 */
package com.oa.eastfirst.activity;

import android.graphics.drawable.Drawable;
import android.os.Message;

import cn.yunnan.toutiao.R;

class NewsDetailHardwareImageLoadRunnable implements Runnable {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareImageLoadRunnable(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.load_network_error);
        Message msg = activity.handler.obtainMessage(1);
        msg.obj = drawable;
        msg.sendToTarget();
    }
}
