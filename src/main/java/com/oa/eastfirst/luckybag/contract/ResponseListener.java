package com.oa.eastfirst.luckybag.contract;

/**
 * A simple callback interface applied in asynchronized requests.
 * @param <T> the response type
 */
public interface ResponseListener<T> {
    /**
     * Called when server returns a successful response.
     * @param response the response entity
     */
    void onResponse(T response);
}
