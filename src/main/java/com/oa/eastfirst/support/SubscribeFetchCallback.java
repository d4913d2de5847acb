/*
 * Retrofit callback for the subscription list request, and its flag decides whether the listener
 * hears about this request at all. A response is handed to the shared pool, so the stored copy and
 * the catalogs are rebuilt off the thread that delivered it. A failure reaches the listener only
 * when the flag is set.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.callback.SubscribeDataCallback;
import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubscribeFetchCallback implements Callback<ArrayList<SubscribeFirstLevelInfo>>{

    final SubscribeManager manager;
    final boolean notifyOnFailure;
    final SubscribeDataCallback listener;

    SubscribeFetchCallback(SubscribeManager manager, boolean notifyOnFailure, SubscribeDataCallback listener) {
        this.manager = manager;
        this.notifyOnFailure = notifyOnFailure;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ArrayList<SubscribeFirstLevelInfo>> call, Response<ArrayList<SubscribeFirstLevelInfo>> response) {
        ThreadPools.getExecutor().execute(new FetchResultRunnable(this, response));

    }

    @Override
    public void onFailure(Call<ArrayList<SubscribeFirstLevelInfo>> call, Throwable t) {
        if (notifyOnFailure) {
            listener.onFailure();
        }
    }
}
