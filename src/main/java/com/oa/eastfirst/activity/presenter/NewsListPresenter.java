/*
 * Loads a short news list for a page position and reports ad events. loadPage works out how many
 * items fit before the position and requests the feed only when that number is positive;
 * NewsListCallback then fills newsList and calls the view. The callback reads and writes this
 * presenter's package fields directly, including the static pageSize.
 */
package com.oa.eastfirst.activity.presenter;

import android.content.Context;

import com.oa.eastfirst.activity.view.NewsPageView;
import com.oa.eastfirst.api.ReportRequester;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class NewsListPresenter {
    List<NewsEntity> newsList;
    NewsPageView newsView;

    private Context context;
    private ReportRequester newsApi;
    private Callback<InformationEntity> newsListCallback;
    private Callback<SimpleHttpResposeEntity> adCallback;

    boolean hasPages = false;
    int position = 0;
    /**
     * Static, so when NewsListCallback changes it to 2, the change applies to every instance.
     */
    public static int pageSize = 3;
    int pageCount;

    public NewsListPresenter(Context context, NewsPageView view) {
        newsListCallback = new NewsListCallback(this);
        adCallback = new AdCallback(this);

        this.context = context;
        this.newsView = view;
        this.newsList = new ArrayList<>();

        newsApi = new ReportRequester(this.context);
    }

    public void loadPage(int pos) {
        this.position = pos;
        // For example, pos 5 with pageSize 3 gives pageCount 1 and sends a request, while pos 2
        // gives 0 and sends nothing.
        pageCount = pos / pageSize;
        hasPages = pageCount > 0;

        if (hasPages) {
            newsApi.fetchInformation("open", null, null, null, newsListCallback);
        }
    }

    public void cancelLoad() {
        hasPages = false;
    }

    /**
     * Builds a new ReportRequester on each call; the result goes to AdCallback.
     */
    public void reportAd(String ad_logo, NewsEntity info, String pull) {
        new ReportRequester(context).reportEvent(ad_logo, pull, info.getUrl(),
                info.getAdv_id(), adCallback);
    }

    /**
     * Edits the list in place, walking backwards so that a removal does not shift indices not yet
     * visited. Items whose isdownload is "1" are removed unless the network type is 1.
     */
    void removeDownloaded(List<NewsEntity> data) {
        if (data != null) {
            boolean connected = NetworkUtil.getNetworkType(context) == 1;

            if (!connected) {
                for (int i = data.size() - 1; i >= 0; i--) {
                    NewsEntity item = data.get(i);

                    if ("1".equals(item.getIsdownload())) {
                        data.remove(i);
                    }
                }
            }
        }
    }
}
