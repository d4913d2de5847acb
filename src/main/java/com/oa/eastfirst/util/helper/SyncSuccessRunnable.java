/*
 * Delivers the downloaded title JSON body to the SyncTaskRunnable's callback.
 */
package com.oa.eastfirst.util.helper;

class SyncSuccessRunnable implements Runnable {
    final SyncTaskRunnable task;
    final String body;

    SyncSuccessRunnable(SyncTaskRunnable task, String body) {
        this.task = task;
        this.body = body;
    }

    public void run() {
        task.callback.onSuccess(body);
    }
}
