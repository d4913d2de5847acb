/*
 * Dispatches NewsDetailPresenter's messages by their what code. Code 0 opens image arg1, 1
 * forwards arg1 as load progress, 2 marks the page loaded, 5 refreshes the header, footer and
 * extras, and 6 shows cachedHtml; other codes are ignored.
 */
package com.oa.eastfirst.activity.presenter;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler {
    final NewsDetailPresenter presenter;

    DetailHandler(NewsDetailPresenter newsDetailPresenter) {
        this.presenter = newsDetailPresenter;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Code 0 is dropped when imageList is null or empty, so openImage is only called
                // when images exist.
                if (presenter.imageList != null && presenter.imageList.size() != 0) {
                    presenter.openImage(message.arg1);
                }
                break;
            case 1:
                if (presenter.detailView != null) {
                    presenter.detailView.onProgressChanged(message.arg1);
                }
                break;
            case 2:
                presenter.pageLoaded = true;
                break;
            case 5:
                presenter.updateHeader();
                presenter.updateFooter();
                presenter.updateExtras();
                break;
            case 6:
                // cachedHtml is copied into htmlContent before showHtml runs.
                presenter.htmlContent = presenter.cachedHtml;
                presenter.showHtml();
                break;
            default:
                break;
        }
    }
}
