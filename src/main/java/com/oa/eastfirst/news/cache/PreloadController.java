/*
 * Turns a range of a list view's item positions into a preload queue for HtmlPreloader.
 * bindListView keeps the item list and registers a listener. Each downloadHtml(start, end) call
 * picks the items in that range marked isNativeload, replaces the preloader's queue with them and
 * starts preloading.
 */
package com.oa.eastfirst.news.cache;

import com.oa.eastfirst.domain.BaseNewsInfo;
import com.oa.eastfirst.ui.widget.BasePreLoadListview;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public class PreloadController<T> {

    private ArrayList<BaseNewsInfo> newsList;
    private List<T> items = new ArrayList<T>();

    public void fillNewsList(List<T> list, List<BaseNewsInfo> newsList, int start, int end) {
        if (newsList == null) {
            newsList = new ArrayList<BaseNewsInfo>();
        } else {
            newsList.clear();
        }

        int size = list.size();

        // Indexes outside 0..size-1 are skipped; for start 3, end 8 and 5 items, only indexes 3
        // and 4 are examined. An item that is not a BaseNewsInfo fails the cast and is skipped by
        // the catch.
        for (int i = start; i < end; i++) {
            if (i >= 0 && i < size) {
                try {
                    BaseNewsInfo news = (BaseNewsInfo) list.get(i);
                    if (news.isNativeload()) {
                        newsList.add(news);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        HtmlPreloader preloader = HtmlPreloader.getInstance(AppContext.getContext());
        preloader.setNewsList(newsList);
        preloader.preloadNext();
    }

    public void bindListView(BasePreLoadListview listView, List<T> list) {
        this.items = list;
        PreloadListener callback = new PreloadListener();
        listView.setOnDownloadHtmlListener(callback);
    }

    public class PreloadListener implements BasePreLoadListview.OnDownloadHtmlListener {

        @Override
        public void downloadHtml(int start, int end) {
            newsList = new ArrayList<BaseNewsInfo>();
            fillNewsList(items, newsList, start, end);
        }
    }

}
