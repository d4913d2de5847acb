/*
 * Logs the outcome of a Retrofit call that returns SimpleHttpResposeEntity. A failure is logged
 * with its Throwable, and a response is logged as the text of its body.
 */
package com.oa.eastfirst.adapter;

import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LogCallback implements Callback<SimpleHttpResposeEntity> {
    final NewsListAdapter3 adapter;

    LogCallback(final NewsListAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(final Call<SimpleHttpResposeEntity> call, final Throwable t) {
        LogUtils.e("", t);
    }

    @Override
    public void onResponse(final Call<SimpleHttpResposeEntity> call, final Response<SimpleHttpResposeEntity> response) {
        // Stays empty when the response or its body is null, so a debug line is still written for
        // replies without a body.
        String string = "";
        if (response != null) {
            final SimpleHttpResposeEntity simpleHttpResposeEntity = response.body();
            if (simpleHttpResposeEntity != null) {
                string = simpleHttpResposeEntity.toString();
            }
        }
        LogUtils.d(string);
    }
}
