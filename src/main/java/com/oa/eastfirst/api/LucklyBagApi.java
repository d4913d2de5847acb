/*
 * Requests the weekly lucky bag for an account at ApiUrls.takeWeekPresentUrl and delivers the
 * LucklyBagEntity or the failure to the caller's Callback.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.LucklyBagEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import retrofit2.Callback;

public class LucklyBagApi {

    public void fetchLucklyBag(String accid, Callback<LucklyBagEntity>
            lucklyBagHandler) {
        String takeWeekPresnetUrl = ApiUrls.takeWeekPresentUrl;
        ApiService apiService = RetrofitClient.create2(ApiService.class);
        apiService.fetchLuckyBag(takeWeekPresnetUrl, accid).enqueue(lucklyBagHandler);
    }
}
