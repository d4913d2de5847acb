/*
 * Sends a caller-built params string, unchanged, to ApiUrls.userStatusUrl through Retrofit and
 * returns nothing; the SimpleHttpResposeEntity or the failure arrives later through the enqueued
 * callback.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;

public class SimpleRequestSender {
    public void sendRequest(String params, Callback<SimpleHttpResposeEntity> callback) {
        String url = ApiUrls.userStatusUrl;
        Call<SimpleHttpResposeEntity> call = RetrofitClient.create2(ApiService.class).fetchSimpleStatus(url, params);
        call.enqueue(callback);
    }
}
