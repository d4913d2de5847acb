/*
 * Delivers the end-of-run report, success or failure, to one listener as allChannelFinished;
 * OfflineDownloadManager posts one instance per listener to the UI thread.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;

class AllFinishedNotifier implements Runnable {
    final OfflineDownloadManager owner;
    final OfflineDownloadManager.OfflineDownloadListener listener;
    final OffLineDownLoadInfo info;

    AllFinishedNotifier(OfflineDownloadManager owner, OfflineDownloadManager.OfflineDownloadListener listener, OffLineDownLoadInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.allChannelFinished(info);
    }
}
