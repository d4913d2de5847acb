/*
 * Decodes the response body as UTF-8 text and hands it to onResult, which subclasses override. On
 * failure onError marks the handler failed and reports onNotWorkError to the listener. onComplete
 * reports OnSucess only if no failure was recorded, so onError must run before onComplete for the
 * flag to count.
 */
package com.oa.eastfirst.account.http;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.http.callback.FinishListener;

import cz.msebera.android.httpclient.Header;

/**
 * 以文本取回响应体交给 onResult；失败时告知 listener 网络错误，onComplete 在没有失败时告知成功。
 */
public class FileDownloadCallback extends AsyncHttpResponseHandler implements FinishListener {
    protected Context context;
    protected AccountCallback listener;
    /**
     * Set only by onError and never cleared; once true, onComplete stays silent.
     */
    private boolean failed = false;

    public FileDownloadCallback(Context context) {
        this(context, null);
    }

    public FileDownloadCallback(Context context, AccountCallback listener) {
        super(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // A null body becomes an empty string, so onResult never sees null.
        onResult(body == null ? "" : new String(body, java.nio.charset.Charset.forName("UTF-8")));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        onError(error, body == null ? null : new String(body, java.nio.charset.Charset.forName("UTF-8")));
    }

    /** 响应体文本 */
    public void onResult(String content) {
    }

    public void onError(Throwable error, String content) {
        failed = true;
        if (listener != null) {
            listener.onNotWorkError();
        }
    }

    @Override
    public void onComplete() {
        if (!failed && listener != null) {
            listener.OnSucess();
        }
    }
}
