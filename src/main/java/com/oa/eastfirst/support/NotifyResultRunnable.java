/*
 * Runs on the UI thread after a fetched list has been stored. It passes the response body to the
 * listener's onSuccess, but only when the callback's notifyOnFailure flag is set.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;

import java.util.ArrayList;

class NotifyResultRunnable implements Runnable {
    final FetchResultRunnable parent;

    NotifyResultRunnable(FetchResultRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.callback.notifyOnFailure) {
            parent.callback.listener.onSuccess((ArrayList<SubscribeFirstLevelInfo>) parent.response.body());
        }
    }
}
