package com.oa.eastfirst.activity.presenter;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

/**
 * A tap (not a long press) on an image of the article WebView opens the gallery at that image
 * (DetailHandler message 0; an image not in the list opens the first).
 */
class ImageTapListener implements View.OnTouchListener {
    final NewsDetailPresenter presenter;

    ImageTapListener(NewsDetailPresenter newsDetailPresenter) {
        this.presenter = newsDetailPresenter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
            WebView.HitTestResult result = ((WebView) view).getHitTestResult();
            if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                Message message = presenter.handler.obtainMessage(0);
                message.arg1 = Math.max(0, presenter.imageList.indexOf(result.getExtra()));
                message.sendToTarget();
            }
        }
        // The WebView still gets the touch (scrolling, links).
        return false;
    }
}
