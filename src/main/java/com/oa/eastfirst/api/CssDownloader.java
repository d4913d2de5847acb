/*
 * Downloads a list of CSS URLs one at a time and writes each body to CacheStore under "res". start
 * begins the chain; each CssDownloadCallback.onSuccess saves its file and calls downloadNext,
 * which removes the head of the list and starts the next request. When downloadNext finds the list
 * empty, the listener's OnSucess is called once. The list passed to start is used directly and is
 * emptied as downloads proceed.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.util.HtmlProcessor;
import com.cyralin.common.utils.CacheStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CssDownloader {
    private AccountCallback listener;
    private Context context;
    /**
     * This is the caller's own list and it is modified, not a copy.
     */
    private List<String> pendingUrls;

    /**
     * 依次下载列表中的css，内容以那个url的最后一个/后面的字符串作为文件名保存。
     */
    public void start(Context context, List<String> urls, AccountCallback
            listener) {
        // The application context is kept so that the downloader does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.pendingUrls = urls;
        this.listener = listener;
        // For null or empty input the method returns at once, and the listener is never called.
        if (null == pendingUrls || pendingUrls.size() == 0) {
            return;
        }
        downloadNext();
    }


    /**
     * Returns true only when nothing is left to start, which tells the caller that the file it
     * just saved was the last one. Each call starts at most one request, so downloads never
     * overlap.
     */
    private boolean downloadNext() {
        if (pendingUrls.size() > 0) {
            String url = pendingUrls.get(0);
            pendingUrls.remove(0);
            HttpGetRequest cssLoader = new HttpGetRequest(context, url);
            cssLoader.execute(new CssDownloadCallback(context, listener, url));
            return false;
        } else {
            return true;
        }
    }

    class CssDownloadCallback extends JsonResponseHandler {
        /**
         * Holds the full URL; the file name is taken from it only when the body is saved.
         */
        String fileName;

        public CssDownloadCallback(Context context, AccountCallback
                listener, String fileName) {
            super(context, listener);
            this.fileName = fileName;
        }


        @Override
        public void onJsonResponse(JSONObject json) throws JSONException {

        }

        @Override
        public void onSuccess(String css) {
            String fileName = HtmlProcessor.getLastPathSegment(this.fileName);
            CacheStore.writeString(this.context, "res", fileName, css);
            Log.e("tag", "downloadCssok===>");
            // For a list of two URLs, the first success starts the second request and returns
            // false; the second success finds the list empty and reports completion.
            if (downloadNext()) {
                listener.OnSucess();
            }
        }
    }
}
