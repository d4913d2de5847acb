/*
 * Runs on a pool thread and serves the subscription list from the local file before refreshing it
 * from the server. A non-empty cached list is copied into the manager, turned into catalogs and
 * handed to the listener on the UI thread, and then a quiet server fetch follows. A missing, empty
 * or unreadable cache instead starts a server fetch that reports its outcome to the listener.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.callback.SubscribeDataCallback;
import com.oa.eastfirst.domain.bean.SubscribeFirstLevelInfo;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;

class LoadSubscribeTask implements Runnable{
    final SubscribeManager manager;
    final SubscribeDataCallback listener;

    LoadSubscribeTask(SubscribeManager manager, SubscribeDataCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Object object = ObjectFileStore.loadObject(manager.context, manager.cacheDir, "subscribe_list");
            ArrayList<SubscribeFirstLevelInfo> data = (ArrayList<SubscribeFirstLevelInfo>) object;
            if (data != null && data.size() != 0) {
                manager.firstLevelList.clear();
                manager.firstLevelList.addAll(data);
                manager.updateCatalogs(data);

                AppContext.runOnUiThread(new SubscribeSuccessNotifier(this, data));
                // False because the listener already has data: the server result only refreshes
                // the stored copy and the catalogs, and it is not reported.
                manager.fetchFromServer(false, listener);
            } else {
                manager.fetchFromServer(true, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            manager.fetchFromServer(true, listener);
        }
    }
}
