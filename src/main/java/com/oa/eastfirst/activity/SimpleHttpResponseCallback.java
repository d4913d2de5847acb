/*
 * Retrofit callback for a subscription request that only logs the outcome: the body's toString on
 * success, or the throwable on failure.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SimpleHttpResponseCallback implements Callback<SimpleHttpResposeEntity> {
    final SubScribtActivity activity;
    SimpleHttpResponseCallback(SubScribtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
        SimpleHttpResposeEntity resposeEntity;
        String result;
        // A null response or a null body is logged as an empty string instead of throwing.
        if (response != null && (resposeEntity = response.body()) != null) {
            result = resposeEntity.toString();
        }else {
            result = "";
        }
        LogUtils.d(result);
    }

    @Override
    public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
        // The error is logged with an empty message plus the throwable.
        LogUtils.e("", t);
    }
}
