/*
 * A Retrofit callback that ignores both the response and any failure, for fire-and-forget calls
 * whose result nobody reads.
 */
package com.oa.eastfirst.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmptyCallback implements Callback<ResponseBody> {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
