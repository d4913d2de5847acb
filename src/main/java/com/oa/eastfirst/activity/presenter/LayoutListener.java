/*
 * Global-layout listener that calls the presenter's onContentHeightExceeded whenever a layout pass
 * measures contentView taller than contentViewMaxHeight; an equal height does not trigger it.
 */
package com.oa.eastfirst.activity.presenter;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewsDetailPresenter presenter;

    LayoutListener(NewsDetailPresenter newsDetailPresenter) {
        this.presenter = newsDetailPresenter;
    }

    public void onGlobalLayout() {

        if (presenter.contentView.getMeasuredHeight() > presenter.contentViewMaxHeight) {
            presenter.onContentHeightExceeded();
        }
    }
}
