/*
 * Runs an asynchronous GET through one static AsyncHttpClient that CommentPoster also uses,
 * sending the name/value list as query parameters. The constructor only stores context, url and
 * params. execute starts the request, and the FinishListener gets the response. toRequestParams
 * does the list conversion for both GET and POST.
 */
package com.oa.eastfirst.account.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.oa.eastfirst.account.http.callback.FinishListener;

import java.util.List;

import org.apache.http.NameValuePair;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 异步 GET 请求，参数拼在查询串里。
 */
public class HttpGetRequest {
    /**
     * Package-visible so CommentPoster posts through the same client and its per-request context
     * wrapping.
     */
    static final AsyncHttpClient client = new AsyncHttpClient() {
        // Each request gets its own context over the client's one: a shared context hands one
        // request's connection to another running at the same time, which then fails as shut down.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface handler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                    contentType, handler, context);
        }
    };

    private Context context;
    private String url;
    private List<NameValuePair> params;

    public HttpGetRequest(Context context, String url) {
        // With no params, toRequestParams yields an empty RequestParams and the url is requested
        // as given.
        this(context, url, null);
    }

    public HttpGetRequest(Context context, String url, List<NameValuePair> params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public void execute(FinishListener handler) {
        client.get(context, url, toRequestParams(params), handler);
    }

    /**
     * Copies each pair in list order, and a null list gives empty params. RequestParams keeps one
     * value per key, so a repeated name keeps the last value: a=1 then a=2 sends a=2.
     */
    static RequestParams toRequestParams(List<NameValuePair> params) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            for (NameValuePair pair : params) {
                requestParams.put(pair.getName(), pair.getValue());
            }
        }
        return requestParams;
    }
}
