/*
 * Listens to offline downloads for the main screen and ignores progress for single news items and
 * single channels.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;
import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.util.helper.NotifyCenter;

class MainOfflineDownloadListener implements OfflineDownloadManager.OfflineDownloadListener {
    final MainActivity activity;

    MainOfflineDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void singelNewsFinished(OffLineDownLoadInfo info) {
    }

    @Override
    public void singelChannelFinished(OffLineDownLoadInfo info) {
    }

    /**
     * Only the end of all channels is broadcast, as notification code 50 through the shared
     * NotifyCenter instance, so other listeners hear it once per full run.
     */
    @Override
    public void allChannelFinished(OffLineDownLoadInfo info) {
        NotifyCenter.getInstance().notifyCode(50);
    }
}
