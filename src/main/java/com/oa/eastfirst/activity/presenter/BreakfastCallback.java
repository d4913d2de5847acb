/*
 * Retrofit callback that stores a NewsBreakfastInfo reply in ChannelNewsPresenter.breakfastInfo
 * only when the body is present, its status is true and its data list is non-empty; any other
 * reply or a failed call leaves the earlier value untouched.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.domain.bean.NewsBreakfastInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BreakfastCallback implements Callback<NewsBreakfastInfo> {
    final ChannelNewsPresenter presenter;

    BreakfastCallback(ChannelNewsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<NewsBreakfastInfo> call, Response<NewsBreakfastInfo> response) {
        NewsBreakfastInfo info = (NewsBreakfastInfo) response.body();
        if (info != null && info.isStatus() && info.getData() != null && info.getData().size() > 0) {
            this.presenter.breakfastInfo = info;
        }

    }

    @Override
    public void onFailure(Call<NewsBreakfastInfo> call, Throwable e) {
    }
}
