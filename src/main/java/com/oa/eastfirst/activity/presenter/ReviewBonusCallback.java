/*
 * Handles the reply to NewsCommentPresenter's bonus status request. When the body has status false
 * and error code "3", it stores the current time under "review_max_time_date_" plus the account
 * id; shouldGetBonus reads that value to skip further bonus requests on the same day. Every
 * response is logged, with the body text when present, and failures are logged with their
 * throwable.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReviewBonusCallback implements Callback<SimpleHttpResposeEntity> {
    final NewsCommentPresenter presenter;

    ReviewBonusCallback(NewsCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
        String val = "mReviewGetBonusCallback onResponse:";

        if (response != null) {
            SimpleHttpResposeEntity body = response.body();

            if (body != null) {
                val = val + body.toString();

                // 错误码为 3 时记录当前用户的时间
                if (!body.isStatus() && "3".equals(body.getErr_code())) {
                    AccountManager mgr = AccountManager.getInstance(presenter.activity.getApplicationContext());
                    String userId = mgr.getAccid();
                    PreferenceUtil.put(presenter.activity.getApplicationContext(), "review_max_time_date_" + userId, System.currentTimeMillis());
                }
            }
        }

        LogUtils.d(val);
    }

    @Override
    public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
        LogUtils.e("", t);
    }
}
