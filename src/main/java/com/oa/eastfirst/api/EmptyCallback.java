package com.oa.eastfirst.api;

import c.aw;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ignores both outcomes. Used for reports whose result is not needed.
 */
class EmptyCallback implements Callback<aw> {
    @Override
    public void onResponse(Call<aw> call, Response<aw> response) {

    }

    @Override
    public void onFailure(Call<aw> call, Throwable t) {
    }
}
