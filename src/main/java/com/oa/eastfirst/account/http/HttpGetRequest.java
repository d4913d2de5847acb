package com.oa.eastfirst.account.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.account.http.callback.FinishListener;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 异步 GET 请求，参数拼在查询串里。
 */
public class HttpGetRequest {
    static final AsyncHttpClient client = new AsyncHttpClient();

    private Context context;
    private String url;
    private List<NameValuePair> params;

    public HttpGetRequest(Context context, String url) {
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
