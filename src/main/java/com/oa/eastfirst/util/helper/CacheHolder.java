/*
 * Lazily creates one CloudKeyManager on the first getCache call and returns that same instance
 * afterwards.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.support.CloudKeyManager;

public class CacheHolder {

    private static CloudKeyManager cache;

    public static CloudKeyManager getCache() {
        if (cache == null) {
            cache = new CloudKeyManager();
        }
        return cache;
    }
}
