/*
 * Asks the server at UserUrls.taskListUrl for an account's bonus task list and delivers the
 * BonusTaskEntity or the failure to the caller's Callback.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.BonusTaskEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import retrofit2.Callback;

public class BonusTaskApi {
    public void fetchBonusTask(String accid, Callback<BonusTaskEntity> bonusTaskHandler) {
        String taskListUrl = UserUrls.taskListUrl;
        ApiService api =  RetrofitClient.create2(ApiService.class);
        api.fetchBonusTask(taskListUrl,accid).enqueue(bonusTaskHandler);
    }
}
