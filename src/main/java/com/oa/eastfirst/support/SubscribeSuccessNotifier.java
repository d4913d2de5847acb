/*
 * Posted to the UI thread to give the listener of the owning load task the list read from the
 * cache file.
 */
package com.oa.eastfirst.support;

import java.util.ArrayList;

class SubscribeSuccessNotifier implements Runnable{

    final LoadSubscribeTask task;
    final ArrayList data;

    SubscribeSuccessNotifier(LoadSubscribeTask task, ArrayList data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        task.listener.onSuccess(data);
    }
}
