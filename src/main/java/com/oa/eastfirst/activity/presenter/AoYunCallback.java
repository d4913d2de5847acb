/*
 * Retrofit callback for the model request sent by ChannelNewsPresenter.loadAoYunModel. A reply
 * body goes to the presenter's model view only when both the body and the view are non-null.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.domain.bean.AoYunModelInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AoYunCallback implements Callback<AoYunModelInfo> {
	final ChannelNewsPresenter presenter;

	AoYunCallback(ChannelNewsPresenter obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void onResponse(Call<AoYunModelInfo> call, Response<AoYunModelInfo> response) {
		if (presenter.aoYunView != null && response.body() != null) {
			presenter.aoYunView.showModel(response.body());
		}
	}

	/**
	 * A failed request leaves the view untouched.
	 */
	@Override
	public void onFailure(Call<AoYunModelInfo> call, Throwable t) {
	}
}
