/*
 * Shows the detail screen's load-failure state when message 1 arrives.
 */
package com.oa.eastfirst.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.yunnan.toutiao.R;

class NewsDetailHardwareImageHandler extends Handler {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareImageHandler(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message) {
        // super.dispatchMessage runs first, so any handleMessage or callback still runs before
        // this switch.
        super.dispatchMessage(message);
        switch (message.what) {
            case 1:
                Drawable drawable = null;
                // Uses the Drawable carried in the message if there is one, and otherwise the
                // network error image. Then it hides the web view (which may be null), the
                // progress bar and the loading image, and shows the failure layout.
                if (message.obj != null && (message.obj instanceof Drawable)) {
                    drawable = (Drawable) message.obj;
                } else {
                    drawable = activity.getResources()
                            .getDrawable(R.drawable.load_network_error);
                }
                activity.failLoadingImage.setBackgroundDrawable(drawable);
                if (activity.webView != null) {
                    activity.webView.setVisibility(View.GONE);
                }
                activity.progressBar.setVisibility(View.GONE);
                activity.nativeLoadingImage.setVisibility(View.GONE);
                activity.failLoadingLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
