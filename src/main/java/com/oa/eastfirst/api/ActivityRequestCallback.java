/*
 * Fire-and-forget Retrofit callback for ActivityRequester's log uploads: a server response is
 * ignored and a failure only prints its stack trace, so callers never learn the outcome.
 */
package com.oa.eastfirst.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ActivityRequestCallback implements Callback<ResponseBody> {
	final ActivityRequester owner;

	ActivityRequestCallback(ActivityRequester owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
		t.printStackTrace();
	}
}
