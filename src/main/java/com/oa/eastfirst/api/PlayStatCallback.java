/*
 * Callback for play-statistics uploads whose two methods are empty, so responses and failures are
 * discarded without a trace.
 */
package com.oa.eastfirst.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PlayStatCallback implements Callback<ResponseBody> {
    final PlayStatReporter owner;

    PlayStatCallback(PlayStatReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {}

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {}
}
