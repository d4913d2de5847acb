/*
 * Asks whether an account has already received a present by calling the
 * "/duobao/hasReceivedPresent" path on AppConfig.placeholderHost over plain http, sending the
 * device id, account id and the caller's ext value.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity1;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import retrofit2.Callback;

public class GiftStatusApi {
    public void fetchHasReceivedPresent(String accid, String ext,Callback<SimpleHttpResposeEntity1> giftStatusHandler) {
        ApiService apiService = RetrofitClient.create2(ApiService.class);
        apiService.fetchSimpleAccount("http://" + com.oa.eastfirst.config.AppConfig.placeholderHost + "/duobao/hasReceivedPresent",DeviceUtil.getDeviceId(),accid, ext).enqueue(giftStatusHandler);
    }
}
