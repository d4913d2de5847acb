/*
 * Retrofit callback for a feedback request. Either outcome first dismisses the activity's progress
 * dialog. A usable body then has its result shown through the activity, and a network failure
 * shows an error toast instead.
 */
package com.oa.eastfirst.activity;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.bean.FeedbackInfo;
import com.oa.eastfirst.ui.widget.MToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FeedbackCallback implements Callback<FeedbackInfo> {
    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<FeedbackInfo> call, Response<FeedbackInfo> response) {
        activity.progressDialog.dismiss();
        FeedbackInfo info = response.body();
        // A missing body (Retrofit returns null for unsuccessful responses) or missing data ends
        // silently, after the dialog is already gone.
        if(info == null || info.data == null) {
            return;
        }
        activity.showResult(info.data.getResult());
    }

    @Override
    public void onFailure(Call<FeedbackInfo> call, Throwable t) {
        activity.progressDialog.dismiss();
        MToast.showToast(activity, activity.getResources().getString(R.string.load_network_error_no_refresh), 0);
    }
}
