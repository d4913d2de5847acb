/*
 * Reports a failed title download to the SyncTaskRunnable's callback.
 */
package com.oa.eastfirst.util.helper;

class SyncFailureRunnable implements Runnable {
    final SyncTaskRunnable task;

    SyncFailureRunnable(SyncTaskRunnable task) {
        this.task = task;
    }

    public void run() {
        task.callback.onError();
    }
}
