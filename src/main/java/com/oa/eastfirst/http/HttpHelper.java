/*
 * Sends blocking HTTP requests through the Apache client and wraps each response so it can be
 * read. get and post both add an appver value from AppConfig and log the URL and parameters, then
 * hand the request to execute2. execute2 gets a client, runs the request, and retries after
 * exceptions for as long as the client's retry handler allows. The returned HttpResult keeps the
 * response, client and request together. A caller checks getStatusCode, then reads getBody, which
 * releases everything itself, or reads getStream and leaves release to the caller.
 */
package com.oa.eastfirst.http;

import android.text.TextUtils;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpHelper {
    public static HttpResult get(String url) {
        // The version goes on the query string, so any existing query decides the separator:
        // "/list?p=1" becomes "/list?p=1&appver=" plus the version, while "/list" gets "?appver="
        // instead.
        if (url.contains("?"))
            url += "&appver=" + AppConfig.appVer;
        else
            url += "?appver=" + AppConfig.appVer;

        LogUtils.logParams(url, null);
        return execute2(url, new HttpGet(url));
    }

    public static HttpResult post(String url, List<NameValuePair> params) {
        HttpPost post = new HttpPost(url);

        try {
            // params is appended to in place, so it must be a mutable list and the caller's list
            // keeps the appver pair afterwards; any failure in this block, such as an immutable or
            // null list, is only printed and the post goes out with no entity set.
            params.add(new BasicNameValuePair("appver", AppConfig.appVer));

            LogUtils.logParams(url, params);

            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return execute2(url, post);
    }

    private static HttpResult execute2(String url, HttpRequestBase req){

        DefaultHttpClient client = HttpClientFactory.createClient(url.startsWith("https://"));
        // One context is shared by every attempt at this request, so the retry handler is asked
        // about the same state each time.
        SyncBasicHttpContext httpContext = new SyncBasicHttpContext(
                new BasicHttpContext());

        boolean retry = true;
        HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
        int retryCount = 0;
        // keeps trying until a response arrives or the retry handler gives up
        while (retry){
            try {
                HttpResponse response = client.execute(req, httpContext);

                if (response != null){
                    return new HttpResult(response, client, req);
                } 
            } catch (Exception e) {
                // The retry handler only accepts an IOException, so any exception is rewrapped
                // keeping just its message; the first failure counts as 1, and once retryRequest
                // answers false the loop ends and null is returned.
                IOException ioException = new IOException(e.getMessage());

                retryCount++;

                retry = retryHandler.retryRequest(ioException, retryCount, httpContext);

                LogUtils.e("", e);
            }
        } 

        return null;
    }

    /**
     * Opens the response stream lazily and caches the decoded body; since reading the body ends in
     * release, a second getBody is served only from the cached string.
     */
    public static class HttpResult{
        private HttpResponse response;
        private HttpClient client;
        private HttpRequestBase request;
        private InputStream stream;
        private String body;

        public HttpResult(HttpResponse response, HttpClient client,  HttpRequestBase request){
            this.response = response;
            this.client = client;
            this.request = request;
        }

        public int getStatusCode(){
            return response.getStatusLine().getStatusCode();
        }

        public String getBody(){
            // A null or empty body counts as not yet read, so only a non-empty string
            // short-circuits.
            if (!TextUtils.isEmpty(body)){
                return body;
            }

            InputStream is = getStream();
            if (is != null){

                ByteArrayOutputStream bout = null;
                try{
                    bout = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int readed = -1;
                    while((readed = is.read(buf)) != -1){
                        bout.write(buf, 0, readed);
                    }
                    byte[] data = bout.toByteArray();

                    // Bytes are gathered first and decoded once as UTF-8, so a multi-byte
                    // character split across two 4096-byte reads still decodes correctly.
                    body = new String(data, "utf-8");

                } catch (Exception e){
                    LogUtils.e("", e);
                } finally {
                    StreamUtil.close(bout);
                    // release runs whether or not the read succeeded, so a failed read still ends
                    // the request.
                    release();
                }
            } else {
                // No stream means status 300 or above or a failed open; the body stays null but
                // the request is still released.
                release();
            }
            return body;
        }

        public InputStream getStream(){
            // Only statuses below 300 open the entity, so 200 may give a stream while 302 or 404
            // give null; a failure while opening, including a missing entity, is logged and leaves
            // stream null.
            if (stream == null && getStatusCode() < 300){
                HttpEntity entity = response.getEntity();

                try {
                    stream = entity.getContent();
                } catch (Exception e) {
                    LogUtils.e("", e);
                }
            }

            return stream;
        }

        /**
         * Aborting ends the request's connection and the manager then closes expired connections;
         * the stream field stays set after it is closed.
         */
        public void release(){        	
            if (request != null){
                request.abort();
            }

            StreamUtil.close(stream);

            if (client != null){
                ClientConnectionManager manager = client.getConnectionManager();
                manager.closeExpiredConnections();
            }
        }
    }
}
