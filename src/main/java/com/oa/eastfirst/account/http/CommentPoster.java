/*
 * Sends a form POST through the static client in HttpGetRequest, turning the name/value list into
 * RequestParams; the given FinishListener receives the response.
 */
package com.oa.eastfirst.account.http;

import android.content.Context;

import com.oa.eastfirst.account.http.callback.FinishListener;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 异步表单 POST 请求。
 */
public class CommentPoster {
    private Context context;
    private String url;
    private List<NameValuePair> params;

    public CommentPoster(Context context, String url, List<NameValuePair> params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public void post(FinishListener handler) {
        // A null params list gives an empty body, since toRequestParams skips a null list.
        HttpGetRequest.client.post(context, url, HttpGetRequest.toRequestParams(params), handler);
    }
}
