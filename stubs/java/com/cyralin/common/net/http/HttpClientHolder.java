/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * HttpClientHolder holds one OkHttp client for plain blocking GETs.
 */
package com.cyralin.common.net.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientHolder {
    private static final HttpClientHolder INSTANCE = new HttpClientHolder();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }

    /** GETs url on the calling thread; the caller reads and closes the response. */
    public Response get(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
