/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * HeaderInterceptor is the OkHttp interceptor that puts the builder's headers on every request
 * (the app's builder gives none).
 */
package com.cyralin.common.net.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    private HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<String, String>();

        public HeaderInterceptor build() {
            return new HeaderInterceptor(headers);
        }
    }
}
