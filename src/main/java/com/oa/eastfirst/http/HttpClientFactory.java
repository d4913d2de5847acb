/*
 * Builds one synchronous Apache HttpClient per call, set up for either http or https. Both the
 * connect and the read timeout are 15 seconds, and recoverable I/O failures are retried. Each
 * client gets a basic connection manager that holds a single connection, so one client serves one
 * request at a time.
 */
package com.oa.eastfirst.http;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 为 HttpHelper 创建同步 HttpClient（超时与重试次数固定）。
 */
class HttpClientFactory {
    /**
     * In milliseconds: 15 * 1000 = 15000 ms.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final int RETRY_COUNT = 3;

    static DefaultHttpClient createClient(boolean https) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        SchemeRegistry registry = new SchemeRegistry();
        // Only the chosen scheme is registered, so a client built with https=true can reach only
        // https URLs on 443, and the other client only http on 80.
        if (https) {
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        } else {
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        }
        DefaultHttpClient client = new DefaultHttpClient(new BasicClientConnectionManager(registry), params);
        // Up to three retries; false means a request that was already fully sent is not sent
        // again.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(RETRY_COUNT, false));
        return client;
    }
}
