package com.oa.eastfirst.activity;

import android.util.Log;

import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the comment-task request. Error code "3" (the day's maximum is reached) records the
 * time under "review_max_time_date", which canPostReview reads, so no further request goes out today.
 */
class SimpleResponseHandler implements Callback<SimpleHttpResposeEntity> {
	final PersonageCentreActivity activity;

	SimpleResponseHandler(PersonageCentreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
		SimpleHttpResposeEntity body = response != null ? response.body() : null;
		if (body != null && !body.isStatus() && "3".equals(body.getErr_code())) {
			PreferenceUtil.putLong(activity, "review_max_time_date", System.currentTimeMillis());
		}
	}

	@Override
	public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
		Log.e("tag", "review task error==>" + t.getMessage());
	}
}
