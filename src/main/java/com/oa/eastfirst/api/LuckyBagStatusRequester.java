/*
 * Asks the server for the lucky-bag status of a phone number through Retrofit. StatusCallback
 * adapts the Retrofit callback to the app's ResultCallback: any received response becomes
 * onSuccess with code 200, and any transport failure becomes onError with code 500.
 */
package com.oa.eastfirst.api;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.LucklyBagStatusEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.luckybag.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LuckyBagStatusRequester {
    public void fetchStatus(String phoneNum, ResultCallback<LucklyBagStatusEntity> listener) {
        String url= ApiUrls.weekPresentUrl;
        ApiService apiService= RetrofitClient.create2(ApiService.class);
        Call<LucklyBagStatusEntity> call = apiService.fetchLuckyBagStatus(url, phoneNum);
        call.enqueue(new StatusCallback(listener));
    }
    class StatusCallback implements Callback<LucklyBagStatusEntity> {
        private ResultCallback<LucklyBagStatusEntity> listener;

        StatusCallback(ResultCallback<LucklyBagStatusEntity> callback){
            listener=callback;
        }

        @Override
        public void onResponse(Call<LucklyBagStatusEntity> call, Response<LucklyBagStatusEntity> response) {
            // The HTTP status is not checked. For a non-2xx reply, body() returns null, so data
            // can reach the listener as null.
            if(response!=null){
                LucklyBagStatusEntity data = response.body();
                listener.onSuccess(200,data);
            }
        }

        @Override
        public void onFailure(Call<LucklyBagStatusEntity> call, Throwable t) {
            t.printStackTrace();
            // The message is always empty, so only the code marks the failure.
            listener.onError(500,"");
        }
    }

}
