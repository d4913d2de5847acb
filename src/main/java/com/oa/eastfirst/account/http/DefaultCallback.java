/*
 * Response handler for requests whose result is not used: success and failure each write one debug
 * log line tagged with the url given at construction, and onComplete does nothing.
 */
package com.oa.eastfirst.account.http;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oa.eastfirst.account.http.callback.FinishListener;

import cz.msebera.android.httpclient.Header;

/**
 * 不关心结果的请求所用的处理器，只记日志。
 */
public class DefaultCallback extends AsyncHttpResponseHandler implements FinishListener {
    protected Context context;
    private String url;

    public DefaultCallback(Context context) {
        // The one-argument form leaves url null, so log lines read "null -> 200".
        this(context, null);
    }

    public DefaultCallback(Context context, String url) {
        // Passing the main looper makes the library deliver onSuccess and onFailure on the UI
        // thread, whatever thread built the handler.
        super(Looper.getMainLooper());
        this.context = context;
        this.url = url;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        Log.d("DefaultCallback", url + " -> " + statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        Log.d("DefaultCallback", url + " failed: " + error);
    }

    @Override
    public void onComplete() {
    }
}
