/*
 * Retrofit callback for SimpleHttpResposeEntity requests, tied to a ChannelNewsPresenter; both the
 * response and the failure handlers are empty, so the call's outcome changes no state.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.domain.SimpleHttpResposeEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SimpleResponseCallback implements Callback<SimpleHttpResposeEntity> {
    final ChannelNewsPresenter presenter;

    SimpleResponseCallback(ChannelNewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
    }

    @Override
    public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable e) {
    }


}
