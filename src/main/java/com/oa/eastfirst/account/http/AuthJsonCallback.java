/*
 * A JsonResponseHandler base for account calls that also keeps the HttpGetRequest it answers, so
 * subclasses can reach the request that produced the response.
 */
package com.oa.eastfirst.account.http;

import android.content.Context;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.net.JsonResponseHandler;

/**
 * 账号接口的 JSON 响应处理，保留发出它的请求。
 */
public abstract class AuthJsonCallback extends JsonResponseHandler {
    protected HttpGetRequest request;

    public AuthJsonCallback(Context context, HttpGetRequest request, AccountCallback listener) {
        super(context, listener);
        this.request = request;
    }
}
