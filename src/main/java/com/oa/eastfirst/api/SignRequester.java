/*
 * Sends the caller's prebuilt params string to UserUrls.monthSignInfoUrl through Retrofit and
 * delivers the SignEntity result to the callback asynchronously, without adding or checking any
 * parameters.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;

public class SignRequester {

    public void requestSign(String params, Callback<SignEntity> callback) {
        String url = UserUrls.monthSignInfoUrl;
        Call<SignEntity> call = RetrofitClient.create2(ApiService.class).fetchSign(url, params);
        call.enqueue(callback);
    }

}
