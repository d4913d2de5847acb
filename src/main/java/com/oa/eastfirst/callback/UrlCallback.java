/*
 * Single-method callback through which a URL string is handed back.
 */
package com.oa.eastfirst.callback;

public interface UrlCallback {
    void onUrlReceived(String url);
}
