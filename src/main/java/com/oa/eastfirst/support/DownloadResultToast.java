/*
 * Shows the offline download result toast: a completion message and image when success is true, a
 * failure message and image otherwise. OfflineDownloadManager posts it to the UI thread only for
 * runs that were not cancelled, and only while the app is in the foreground.
 */
package com.oa.eastfirst.support;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;

class DownloadResultToast implements Runnable {
    final OfflineDownloadManager owner;
    final boolean success;

    DownloadResultToast(OfflineDownloadManager owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        if (success)
            MToast.showToastWithImage(AppContext.getContext(),
                    "离线下载完成",
                    R.drawable.off_download_success,
                    2);
        else
            MToast.showToastWithImage(AppContext.getContext(),
                    "离线下载失败",
                    R.drawable.off_download_failure,
                    2);
    }
}
