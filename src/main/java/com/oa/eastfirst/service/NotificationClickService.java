/*
 * Handles taps on the download notification. Only the "cancel" action with a non-null apkUrl extra
 * reaches ApkDownloader; every start then stops the service.
 */
package com.oa.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oa.eastfirst.support.ApkDownloader;

/**
 * 下载通知的点击服务：action "cancel" 取消 extra apkUrl 的 APK 下载。
 */
public class NotificationClickService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, another action or a missing URL does nothing.
        if (intent != null && "cancel".equals(intent.getAction())) {
            String url = intent.getStringExtra("apkUrl");
            if (url != null) {
                ApkDownloader.getInstance(this).cancelDownload(url);
            }
        }
        // Stopping by startId leaves the service alive if a newer start has arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
