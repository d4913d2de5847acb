/*
 * Delivers one finished-channel progress snapshot to a single listener through
 * singelChannelFinished; OfflineDownloadManager posts one instance per listener to the UI thread
 * after it saves a channel.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;

class ChannelFinishedNotifier implements Runnable {
    final OfflineDownloadManager owner;
    final OfflineDownloadManager.OfflineDownloadListener listener;
    final OffLineDownLoadInfo info;

    ChannelFinishedNotifier(OfflineDownloadManager owner, OfflineDownloadManager.OfflineDownloadListener listener, OffLineDownLoadInfo info) {
        this.owner = owner;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.singelChannelFinished(info);
    }
}
