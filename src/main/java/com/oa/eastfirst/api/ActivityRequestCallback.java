package com.oa.eastfirst.api;

import c.aw;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles ActivityRequester's log replies. A success is ignored and a failure only prints its
 * stack trace.
 */
class ActivityRequestCallback implements Callback<aw> {
	final ActivityRequester owner;

	ActivityRequestCallback(ActivityRequester owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Call<aw> call, Response<aw> response) {

    }

    @Override
    public void onFailure(Call<aw> call, Throwable t) {
		t.printStackTrace();
	}
}
