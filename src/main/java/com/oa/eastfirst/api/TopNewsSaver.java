/*
 * Hands a TopNewsInfo to the shared HtmlPreloader to load its content and relays the outcome to an
 * AccountCallback. It also reads back the HTML that the preloader cached for an item. Both methods
 * get the preloader through the application context.
 */
package com.oa.eastfirst.api;

import android.content.Context;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.http.ResultCallback;
import com.oa.eastfirst.news.cache.HtmlPreloader;

public class TopNewsSaver {
    private AccountCallback listener;
    /**
     * Forwards success and error to the listener given at construction, and does nothing when that
     * listener is null.
     */
    class SaveCallback extends ResultCallback {
        AccountCallback listener;

        public SaveCallback(AccountCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(String result) {
            if (listener != null) {
                listener.OnSucess(result);
            }
        }

        @Override
        public void onError() {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void save(Context context, TopNewsInfo topNews,
                     AccountCallback listener) {
        // A null topNews is ignored, so in that case the listener is never called.
        if(topNews!=null){
            this.listener=listener;
            HtmlPreloader preLoader = HtmlPreloader.getInstance(context.getApplicationContext());
            preLoader.loadContent(topNews, new SaveCallback(listener));
        }
    }

    public String serializeTopNews(Context context, TopNewsInfo topNews) {
        HtmlPreloader preLoader = HtmlPreloader.getInstance(context.getApplicationContext());
        return preLoader.getCachedHtml(topNews);
    }
}
