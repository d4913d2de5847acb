/*
 * Fetches and caches article HTML, or topic JSON, for news items, both ahead of time and on
 * demand. setNewsList fills a queue, and preloadNext starts up to two PreloadTask threads that
 * each take the head of the queue. Each task signals the handler when it is done, so preloadNext
 * runs again until the queue is empty. loadContent serves a single item through ContentLoadTask.
 * Lookups check a 30-entry memory list, then PreloadHtmlDao.
 */
package com.oa.eastfirst.news.cache;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;


import com.google.gson.Gson;
import com.oa.eastfirst.database.PreloadHtmlDao;
import com.oa.eastfirst.domain.BaseNewsInfo;
import com.oa.eastfirst.domain.beans.NewsTopicInfos;
import com.oa.eastfirst.http.ResultCallback;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.cyralin.common.net.http.HttpClientHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HtmlPreloader {

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that creates the
     * singleton, so the preloadNext calls triggered by PreloadTask messages run on that thread.
     */
    Handler handler = new PreloadHandler(this);

    private Context context;
    private List<BaseNewsInfo> cachedNews;
    /**
     * Recently fetched items, oldest first, capped at 30 by addToCache; access is guarded by
     * synchronizing on the list itself.
     */
    private List<BaseNewsInfo> htmlCache;
    /**
     * Two worker slots; a slot is free when it is null or its thread has finished.
     */
    private Thread[] threads;

    private static HtmlPreloader instance;

    private HtmlPreloader(Context context) {
        this.context = context;
        cachedNews = new ArrayList<BaseNewsInfo>();
        htmlCache = new ArrayList<BaseNewsInfo>();
        threads = new Thread[2];
    }

    /**
     * Lazy singleton with double-checked locking that stores the application context, not the
     * context passed in; later calls ignore their argument.
     */
    public static HtmlPreloader getInstance(Context context) {
        if (instance == null) {
            synchronized (HtmlPreloader.class) {
                if (instance == null) {
                    instance = new HtmlPreloader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty list leaves the queue as it was. Otherwise the queue is replaced and both
     * slots are cleared, so the next preloadNext starts two new threads whatever earlier threads
     * are doing.
     */
    public void setNewsList(List<BaseNewsInfo> newsInfos) {
        if (newsInfos != null && newsInfos.size() > 0) {
            cachedNews.clear();
            cachedNews.addAll(newsInfos);

            for (int i = 0; i < threads.length; i++) {
                threads[i] = null;
            }
        }
    }

    public void preloadNext() {
        if (cachedNews != null && cachedNews.size() > 0) {
            for (int i = 0; i < threads.length && cachedNews.size() > 0; i++) {
                if (threads[i] == null || !threads[i].isAlive()) {
                    BaseNewsInfo info = cachedNews.get(0);
                    cachedNews.remove(0);
                    threads[i] = new Thread(new PreloadTask(this, info));
                    threads[i].start();
                }
            }
        }
    }

    /**
     * Matches by equals against the memory list first. Topic items (getIssptopic() == 1) are never
     * looked up in the database, so they give null once they leave memory. Other items fall back
     * to PreloadHtmlDao by URL.
     */
    public String getCachedHtml(BaseNewsInfo info) {
        String html = null;

        if (info == null) {
            html = null;
        } else {
            synchronized (htmlCache) {
                if (htmlCache != null && htmlCache.size() > 0) {
                    for (int i = 0; i < htmlCache.size(); i++) {
                        BaseNewsInfo cached = htmlCache.get(i);
                        if (cached != null && cached.equals(info)) {
                            return cached.getHtmldata();
                        }
                    }
                }
            }
            if (info.getIssptopic() != 1) {
                html = loadFromStore(info.getUrl());
            }
        }

        return html;
    }

    public void loadContent(BaseNewsInfo info, ResultCallback listener) {
        Thread task = new Thread(new ContentLoadTask(this, info, listener));
        task.start();
    }

    /**
     * Makes blocking network calls, so it runs on the worker threads of ContentLoadTask and
     * PreloadTask. Each path ends in exactly one notifyResult, with empty text and false for a
     * null item, an unsuccessful response or any exception.
     */
    final void fetchHtml(final BaseNewsInfo info, ResultCallback listener) {
        if (info != null) {
            try {
                if (info.getIssptopic() == 1) {
                    String mToppjson = "";
                    String curl = info.getUrl();
                    if (!TextUtils.isEmpty(curl)) {
                        // The topic JSON name comes from the page URL: for .../x/abc.html the text
                        // between the last slash and .html, here abc, goes through
                        // DeviceUtil.getFileName. If the URL lacks that shape, mToppjson stays
                        // empty.
                        int pos = curl.lastIndexOf(".html");
                        int slash = curl.lastIndexOf("/");
                        if (pos > slash && slash > -1) {
                            curl = curl.substring(slash + 1, pos);
                            curl = DeviceUtil.getFileName(curl);
                            mToppjson = "http://" + com.oa.eastfirst.config.AppConfig.placeholderHost + "/sharefolder/mtheme_json/" + curl + ".json";
                        }
                    }

                    Call<NewsTopicInfos> call = RetrofitClient.create2(ApiService.class).fetchTopics(mToppjson);
                    Response<NewsTopicInfos> response = call.execute();
                    if (response.isSuccessful()) {
                        Gson mGson = new Gson();
                        String diffJson = mGson.toJson(response.body());
                        // Topic results are serialized back to JSON with Gson and kept only in
                        // memory, not in the database.
                        info.setHtmldata(diffJson);
                        addToCache(info);
                        notifyResult(diffJson, true, listener);
                    } else {
                        notifyResult("", false, listener);
                    }
                } else {
                    String url = info.getUrl();
                    okhttp3.Response resp = HttpClientHolder.getInstance().get(url);
                    if (resp.isSuccessful()) {
                        String json = resp.body().string();
                        info.setHtmldata(json);
                        addToCache(info);
                        saveToStore(info);
                        notifyResult(json, true, listener);
                    } else {
                        resp.close();
                        notifyResult("", false, listener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyResult("", false, listener);
            }
        } else {
            notifyResult("", false, listener);
        }
    }

    /**
     * Does nothing for a null listener, which keeps preloading silent. Otherwise the listener call
     * is wrapped in a CallbackTask and handed to AppContext.post, so it does not run on the worker
     * thread.
     */
    final void notifyResult(String result, boolean success, ResultCallback listener) {
        if (listener != null) {
            Runnable task = new CallbackTask(this, success, listener, result);
            AppContext.post(task);
        }
    }

    private String loadFromStore(String url) {
        String html = PreloadHtmlDao.getInstance(context).getHtmlByUrl(url);
        return html;
    }

    private void saveToStore(BaseNewsInfo htmldata) {
        PreloadHtmlDao.getInstance(context).saveHtml(htmldata);
    }

    private void addToCache(BaseNewsInfo htmldata) {
        synchronized (htmlCache) {
            // At 30 entries the oldest one, at index 0, is dropped before the new one is added, so
            // the list stays at most 30 long.
            if (htmlCache.size() >= 30 && htmlCache.size() > 0) {
                htmlCache.remove(0);
            }
            htmlCache.add(htmldata);
        }
    }
}
