/*
 * Delivers one per-news progress snapshot to a single listener through singelNewsFinished;
 * OfflineDownloadManager posts one instance per listener to the UI thread after each news.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;

class NewsFinishedNotifier implements Runnable {
    final OfflineDownloadManager owner;
    final OfflineDownloadManager.OfflineDownloadListener listener;
    final OffLineDownLoadInfo info;

    NewsFinishedNotifier(OfflineDownloadManager owner, OfflineDownloadManager.OfflineDownloadListener listener, OffLineDownLoadInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.singelNewsFinished(info);
    }
}
