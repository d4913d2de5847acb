/*
 * Runs on a pool thread after a server response arrives. It rebuilds the catalog map from the
 * response body and writes that body to the "subscribe_list" file in the manager's cache
 * directory. It then posts the listener notification to the UI thread.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;
import com.oa.eastfirst.util.AppContext;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Response;

class FetchResultRunnable implements Runnable{

    final SubscribeFetchCallback callback;
    final Response response;

    FetchResultRunnable(SubscribeFetchCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.manager.updateCatalogs((ArrayList<SubscribeFirstLevelInfo>) response.body());
        ObjectFileStore.saveObject(callback.manager.context, (Serializable) response.body(), callback.manager.cacheDir, "subscribe_list");
        AppContext.runOnUiThread(new NotifyResultRunnable(this));
    }
}
