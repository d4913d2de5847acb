/*
 * Lazily created single instance of CachedListStore that keeps its per-account lists under the
 * "channel_sync" cache key.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

public class ChannelSyncStore extends CachedListStore {
    private static ChannelSyncStore instance = null;

    public static ChannelSyncStore getInstance(Context context) {
        if (instance == null) {
            // The context from the first call decides the instance.
            instance = new ChannelSyncStore(context.getApplicationContext());
        }
        return instance;
    }

    protected ChannelSyncStore(Context context) {
        super(context);
        this.key = "channel_sync";
    }
}
