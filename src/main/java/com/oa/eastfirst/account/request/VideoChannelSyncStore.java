/*
 * Lazily created single instance of CachedListStore that keeps its per-account lists under the
 * "videochannel_sync" cache key.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

public class VideoChannelSyncStore extends CachedListStore {
    private static VideoChannelSyncStore instance = null;

    public static VideoChannelSyncStore getInstance(Context context) {
        if (instance == null) {
            instance = new VideoChannelSyncStore(context.getApplicationContext());
        }
        return instance;
    }

    protected VideoChannelSyncStore(Context context) {
        super(context);
        // The key is set after super returns. The base constructor does not read it, and saveList
        // and loadList do.
        this.key = "videochannel_sync";
    }
}
