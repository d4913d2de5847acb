/*
 * Downloads each URL in a list with a GET request and writes each body to the cache. The file name
 * is built from the URL, and the overwrite flag picks which write call is used. One shared counter
 * holds the number of downloads still open. Each success or error lowers it by one, and the
 * callback that brings it to zero calls onComplete.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.FileDownloadCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.http.callback.FinishListener;
import com.oa.eastfirst.util.DeviceUtil;
import com.cyralin.common.utils.CacheStore;

import java.util.List;

public class FileDownloader {
    /**
     * Shared by all callbacks of the current batch. Calling downloadFiles again before a batch
     * ends resets it.
     */
    private int pendingCount = 0;
    private boolean overwrite = false;

    public void downloadFiles(Context context, List<String> list, boolean overwrite, AccountCallback accountCallback) {
        // For an empty list the count starts at zero and no request runs, so onComplete is never
        // called.
        this.pendingCount = list.size();
        this.overwrite = overwrite;
        for (int i = 0; i < list.size(); i++) {
            String str = (String) list.get(i);
            new HttpGetRequest(context.getApplicationContext(), str).execute(new FileCallback(context.getApplicationContext(), str, accountCallback));
        }
    }

    /**
     * Called by a callback after it has lowered the count. onComplete runs on the listener passed
     * in.
     */
    private void finishIfDone(FinishListener finishListener) {
        if (this.pendingCount == 0) {
            finishListener.onComplete();
        }
    }

    class FileCallback extends FileDownloadCallback {
        private String fileName;

        public FileCallback(Context context, String fileName, AccountCallback accountCallback) {
            super(context, accountCallback);
            this.fileName = fileName;
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body) {
            super.onSuccess(statusCode, headers, body);
            FileDownloader.this.pendingCount = FileDownloader.this.pendingCount - 1;
            // cache name is derived from the source name, keeping its extension
            String[] split = this.fileName.substring(this.fileName.lastIndexOf('/') + 1).split("\\.");
            // For example, "a/b/pic.png" has last segment "pic.png", which splits into "pic" and "png",
            // so the cache name is getFileName of the URL plus ".png". A last segment with no dot
            // reuses that whole segment as its extension.
            String extension = split[split.length - 1];
            String str = DeviceUtil.getFileName(this.fileName) + "." + extension;
            // With overwrite set, the four-argument writeFile is called with true. Otherwise the
            // three-argument form is used.
            if (FileDownloader.this.overwrite) {
                CacheStore.writeFile(this.context, str, body, true);
            } else {
                CacheStore.writeFile(this.context, str, body);
            }
            FileDownloader.this.finishIfDone(this);
        }

        @Override
        public void onError(Throwable throwable, String str) {
            super.onError(throwable, str);
            // Failed downloads count as done, so one error does not stop the batch from
            // completing.
            FileDownloader.this.pendingCount = FileDownloader.this.pendingCount - 1;
            FileDownloader.this.finishIfDone(this);
        }

        @Override
        public void onResult(String str) {
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
