/*
 * Runs one download as a plain Runnable on the HttpUtils thread pool, where xUtils 2's HttpHandler
 * is a priority async task. cancel() here stops the transfer and drops every report still to come.
 * Unlike xUtils, it never tells the callback that the download was cancelled through an
 * onCancelled call.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for xUtils 2's HttpHandler: one download running on a background thread (through
 * okhttp), reporting start, progress (at most once a second, and at the end), success or failure to
 * its callback on the main thread. After cancel() nothing more is reported.
 */
public class HttpHandler<T> implements Runnable {
    /**
     * The interval is fixed at one second here, while xUtils 2 takes it from the callback's rate,
     * which the app can change and which is 1000 ms by default.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final String url;
    private final File target;
    private final RequestCallBack<File> callback;
    private volatile Call call;
    private volatile boolean cancelled;

    public HttpHandler(OkHttpClient client, String url, File target, RequestCallBack<File> callback) {
        this.client = client;
        this.url = url;
        this.target = target;
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        try {
            Request request;
            try {
                request = new Request.Builder().url(url).build();
            } catch (IllegalArgumentException e) {
                throw new IOException(e);
            }
            call = client.newCall(request);
            if (cancelled) {
                return;
            }
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    fail(new HttpException(response.code(), response.message()), response.message());
                    return;
                }
                save(response.body());
            } finally {
                response.close();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new ResponseInfo<File>(target));
                }
            });
        } catch (IOException e) {
            fail(new HttpException(e), e.getMessage());
        }
    }

    private void save(ResponseBody body) throws IOException {
        final long total = body.contentLength();
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL) {
                    lastReport = now;
                    loading(total, current);
                }
            }
            loading(total, current);
        } finally {
            out.close();
            in.close();
        }
    }

    private void loading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }

    private void post(final Runnable report) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    report.run();
                }
            }
        });
    }
}
