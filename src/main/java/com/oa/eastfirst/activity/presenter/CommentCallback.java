/*
 * Account-request callback that, on success, adds the result (cast to a List) to the presenter's
 * commentList and calls showComments; onError returns false and changes nothing.
 */
package com.oa.eastfirst.activity.presenter;

import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.account.http.callback.AccountCallback;

import java.util.List;

class CommentCallback extends AccountCallback {
    final NewsDetailPresenter presenter;

    CommentCallback(NewsDetailPresenter newsDetailPresenter,
                           Context context, Dialog dialog) {
        super(context, dialog);
        this.presenter = newsDetailPresenter;
    }

    public boolean OnSucess(Object result) {
        presenter.commentList.addAll((List) result);
        presenter.showComments();
        return true;
    }

    public boolean onError() {
        return false;
    }
}
