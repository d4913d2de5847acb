package com.oa.eastfirst.api;

import c.aw;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives play-report replies. Both handlers do nothing, so a failed report is dropped without
 * any trace.
 */
class PlayStatCallback implements Callback<aw> {
    final PlayStatReporter owner;

    PlayStatCallback(PlayStatReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<aw> call, Response<aw> response) {}

    @Override
    public void onFailure(Call<aw> call, Throwable t) {}
}
