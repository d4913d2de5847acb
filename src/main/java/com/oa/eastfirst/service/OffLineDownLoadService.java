/*
 * The start action runs the whole download on the shared thread pool and stops the service from
 * that thread when it ends. Any other action, including cancel, stops at once. A null intent acts
 * like an unknown action.
 */
package com.oa.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.support.ThreadPools;

/**
 * 离线下载服务：start_download 在工作线程下载 OfflineDownloadManager 的全部栏目，cancel_download 主动取消离线。
 */
public class OffLineDownLoadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent gives a null action, which falls into the branch that only stops.
        String action = intent == null ? null : intent.getAction();
        if ("start_download".equals(action)) {
            // The manager's requests are blocking, so the whole run goes to the shared pool.
            ThreadPools.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    OfflineDownloadManager.getInstance().downloadAllChannels();
                    // Called from the pool thread only after downloadAllChannels returns, so the
                    // service lives for the whole run.
                    stopSelf(startId);
                }
            });
        } else {
            if ("cancel_download".equals(action)) {
                OfflineDownloadManager.getInstance().cancelOffline();
            }
            // Cancel and unknown actions finish right away on the main thread.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
