/*
 * Shows the toast posted to the UI thread when the network-type check cancels an offline run.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.util.AppContext;

class NonWifiCancelToast implements Runnable {
    final OfflineDownloadManager owner;

    NonWifiCancelToast(OfflineDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppContext.showToast("非wifi环境，已帮您取消离线任务，继续离线请点击开始");
    }
}
