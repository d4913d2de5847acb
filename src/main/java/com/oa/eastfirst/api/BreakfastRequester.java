/*
 * Starts an asynchronous Retrofit call to the URL in ApiUrls.soundUrl and passes the parsed
 * NewsBreakfastInfo, or the failure, straight to the caller's callback.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.bean.NewsBreakfastInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import retrofit2.Callback;

public class BreakfastRequester {

    public void fetchBreakfast(Callback<NewsBreakfastInfo> callback) {
        String url = ApiUrls.soundUrl;
        ApiService api = RetrofitClient.create2(ApiService.class);
        api.fetchBreakfast(url).enqueue(callback);
    }
}
