/*
 * Turns the presenter's loaded article into an HTML page on success. It builds htmlContent with
 * PageBuilder from newsContent and imageList and calls onLoadSuccess. It then calls renderContent,
 * or calls onLoadFailed if the page came back empty. Each of the three error overrides calls
 * onLoadFailed when detailView is set and returns false.
 */
package com.oa.eastfirst.activity.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.api.PageBuilder;
import com.oa.eastfirst.application.BaseApplication;

class ShareUrlCallback extends AccountCallback {
    final NewsDetailPresenter presenter;

    ShareUrlCallback(NewsDetailPresenter newsDetailPresenter,
                            Context context, Dialog dialog) {
        super(context, dialog);
        this.presenter = newsDetailPresenter;
    }

    public boolean OnSucess() {
        // isNight is 1 when BaseApplication.isNightMode (the night flag) is true, otherwise 0.
        int dayMode = BaseApplication.isNightMode ? 1 : 0;
        presenter.htmlContent = new PageBuilder().buildPage(presenter.context.getApplicationContext(), dayMode, presenter.newsContent, presenter.imageList);
        // onLoadSuccess is sent before the empty check, so an empty page gives onLoadSuccess
        // followed by onLoadFailed.
        if (presenter.detailView != null) {
            presenter.detailView.onLoadSuccess();
        }
        if (TextUtils.isEmpty(presenter.htmlContent)) {
            if (presenter.detailView != null) {
                presenter.detailView.onLoadFailed();
            }
        } else {
            presenter.renderContent();
        }
        return true;
    }

    public boolean onError() {
        if (presenter.detailView != null) {
            presenter.detailView.onLoadFailed();
        }
        return false;
    }

    public boolean onNotWorkError() {
        if (presenter.detailView != null) {
            presenter.detailView.onLoadFailed();
        }
        return false;
    }

    public boolean onError(int errCode) {
        if (presenter.detailView != null) {
            presenter.detailView.onLoadFailed();
        }
        return false;
    }
}
