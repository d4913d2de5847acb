/*
 * Works out which part of the detail page is on screen after each scroll and tells the presenter.
 */
package com.oa.eastfirst.activity;

import android.annotation.TargetApi;

import com.oa.eastfirst.ui.widget.ObservableScrollView;
import com.oa.eastfirst.ui.widget.ScrollViewListener;
import com.oa.eastfirst.util.helper.UsageReporter;

class NewsDetailHardwareScrollListener implements ScrollViewListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareScrollListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(11)
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        // Example: with nativeContent 1000 and the button 100, distance is 900. A 2000 web
        // container at scrollY 500 leaves 1500, so the article text counts as shown. At scrollY
        // 1200 it leaves 800, so the content-height check decides next.
        int distance = activity.nativeContent.getHeight() - activity.floatingButton.getHeight();
        if (activity.nativeWebContainer.getHeight() - activity.scrollView.getScrollY() > distance) {
            activity.textShownKey = "newstextdidshow";
        } else if (activity.getContentHeight() - activity.scrollView.getScrollY() > distance) {
            activity.textShownKey = "hotnewsdidshow";
        } else {
            activity.textShownKey = "commentdidishow";
            // nightModeDefault works here as a one-shot flag: stat "138" is reported only the
            // first time the comment area is reached.
            if (activity.nightModeDefault) {
                activity.nightModeDefault = false;
                UsageReporter.reportStats("138", "");
            }
        }
        // The presenter is called on every scroll event, even when the key has not changed.
        activity.presenter.onPositionChanged(activity.textShownKey);
    }
}
