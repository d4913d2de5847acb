/*
 * Handles the article-content request for NewsDetailPresenter. On success it stores the result
 * string in newsContent, tells detailView the load succeeded and calls renderContent. Each of the
 * three error overrides calls onLoadFailed when detailView is set and returns false.
 */
package com.oa.eastfirst.activity.presenter;

import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.application.BaseApplication;

class ContentCallback extends AccountCallback {
    final NewsDetailPresenter presenter;

    ContentCallback(NewsDetailPresenter newsDetailPresenter,
                           Context context, Dialog dialog) {
        super(context, dialog);
        this.presenter = newsDetailPresenter;
    }

    public boolean OnSucess(Object result) {
        if (BaseApplication.isNightMode);
        // The result must be a String or the cast throws. renderContent runs even when detailView
        // is null, so rendering does not depend on the view callback.
        presenter.newsContent = (String) result;
        if (presenter.detailView != null) {
            presenter.detailView.onLoadSuccess();
        }
        presenter.renderContent();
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
