/*
 * Runs on its own thread, started by HtmlPreloader.loadContent, to serve one news item's HTML for
 * display. A memory or database hit is reported at once as a success through notifyResult. A miss
 * triggers a blocking fetchHtml on this thread, which reports the outcome itself.
 */
package com.oa.eastfirst.news.cache;

import android.text.TextUtils;

import com.oa.eastfirst.domain.BaseNewsInfo;
import com.oa.eastfirst.http.ResultCallback;

class ContentLoadTask implements Runnable {

    final HtmlPreloader preloader;
    final BaseNewsInfo info;
    final ResultCallback listener;

    ContentLoadTask(HtmlPreloader preloader, BaseNewsInfo info, ResultCallback listener) {
        this.preloader = preloader;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run() {

        String html = preloader.getCachedHtml(info);
        if (TextUtils.isEmpty(preloader.getCachedHtml(info))) {
            preloader.fetchHtml(info, listener);
        } else {
            preloader.notifyResult(html, true, listener);
        }
    }

}
