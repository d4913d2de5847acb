/*
 * Runs after OfflineDetailLoader has filled the activity's newsList. It wraps that list in a fresh
 * OfflineNewsAdapter and attaches it to the activity's listView, replacing any adapter already
 * set.
 */
package com.oa.eastfirst.activity.offline;

import com.oa.eastfirst.adapter.OfflineNewsAdapter;

class OfflineDetailAdapterSetter implements Runnable {
    final OfflineDetailLoader loader;

    OfflineDetailAdapterSetter(OfflineDetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.activity.adapter = new OfflineNewsAdapter(this.loader.activity, this.loader.activity.newsList);
        this.loader.activity.listView.setAdapter(this.loader.activity.adapter);
    }
}
