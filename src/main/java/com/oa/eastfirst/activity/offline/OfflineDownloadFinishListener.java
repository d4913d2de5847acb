/*
 * Download listener for OffLineReadActivity that ignores per-news and per-channel completion. Once
 * every channel has finished, it reloads the channel news, shows the download result and stops the
 * bounce animation.
 */
package com.oa.eastfirst.activity.offline;

import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;
import com.oa.eastfirst.support.OfflineDownloadManager;

class OfflineDownloadFinishListener implements OfflineDownloadManager.OfflineDownloadListener {
    final OffLineReadActivity activity;
    OfflineDownloadFinishListener(OffLineReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void singelNewsFinished(OffLineDownLoadInfo info) {
    }

    @Override
    public void singelChannelFinished(OffLineDownLoadInfo info) {
    }

    @Override
    public void allChannelFinished(OffLineDownLoadInfo info) {
        this.activity.loadChannelNews();
        this.activity.showDownloadResult(info);
        this.activity.stopBounceAnimation();
    }

}
