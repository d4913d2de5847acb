/*
 * Preloads one news item on a worker thread. It fetches only when no cached copy exists, with no
 * listener, then always sends message 0 so that the handler starts the next queued item.
 */
package com.oa.eastfirst.news.cache;

import android.text.TextUtils;

import com.oa.eastfirst.domain.BaseNewsInfo;

class PreloadTask implements Runnable {

    final HtmlPreloader preloader;
    final BaseNewsInfo info;

    PreloadTask(HtmlPreloader preloader, BaseNewsInfo info) {
        this.preloader = preloader;
        this.info = info;
    }

    @Override
    public void run() {
        if (info != null && TextUtils.isEmpty(preloader.getCachedHtml(info))) {
            preloader.fetchHtml(info, null);
        }

        preloader.handler.sendEmptyMessage(0);
    }

}
