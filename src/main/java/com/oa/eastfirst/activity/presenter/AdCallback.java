/*
 * Receives the result of an ad event report sent by NewsListPresenter.reportAd. Every response,
 * whatever its body, is logged under the "adlog" tag, and failures are dropped without any action.
 */
package com.oa.eastfirst.activity.presenter;

import android.util.Log;

import com.oa.eastfirst.domain.SimpleHttpResposeEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AdCallback implements Callback<SimpleHttpResposeEntity> {
    final NewsListPresenter presenter;

    AdCallback(NewsListPresenter present) {
        this.presenter = present;
    }

    @Override
    public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
        if (response != null) {
            SimpleHttpResposeEntity body = response.body();
        }

        Log.e("adlog", "ad====>ok");
    }

    @Override
    public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
    }
}
