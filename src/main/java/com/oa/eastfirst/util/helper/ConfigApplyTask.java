/*
 * Posted to the UI thread, it hands the owner's retryCount, as last set by ConfigFetchTask, to the
 * page listener.
 */
package com.oa.eastfirst.util.helper;

class ConfigApplyTask implements Runnable {
    final ConfigFetchTask parent;

    ConfigApplyTask(ConfigFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.listener.onPageChanged(parent.owner.retryCount);
    }
}
