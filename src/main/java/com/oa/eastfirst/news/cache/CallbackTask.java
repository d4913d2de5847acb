/*
 * Carries one fetch outcome to a ResultCallback: when run, it calls onSuccess with the text on
 * success and onError otherwise; HtmlPreloader.notifyResult creates one per result and posts it.
 */
package com.oa.eastfirst.news.cache;

import com.oa.eastfirst.http.ResultCallback;

class CallbackTask implements Runnable {

    final HtmlPreloader preloader;
    final boolean success;
    final ResultCallback listener;
    final String html;

    CallbackTask(HtmlPreloader preloader, boolean success, ResultCallback listener, String html) {
        this.preloader = preloader;
        this.success = success;
        this.listener = listener;
        this.html = html;
    }

    @Override
    public void run() {
        if (success) {
            listener.onSuccess(html);
        } else {
            listener.onError();
        }
    }
}
