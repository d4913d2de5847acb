/*
 * Loads a video channel's list page by page and keeps a cached copy of up to 20 items. loadCache
 * reads the cache in an AsyncTask and shows it. refresh and loadMore pick a mode, set the paging
 * fields through updatePagingState and send a request. Mode 0 replaces the list, mode 1 puts new
 * items in front, and mode 2 only shows more items in the view. VideoInfoCallback merges each
 * reply into newsList, rewrites the cache and updates the view. A timestamp preference for each
 * channel records when data last arrived, and data older than three hours counts as expired.
 */
package com.oa.eastfirst.activity.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.activity.view.NewsListView;
import com.oa.eastfirst.api.InformationRequester;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPresenter {

    /**
     * Paging counters: updatePagingState moves them before a request and applyResponse after a
     * non-empty reply.
     */
    private int loadedCount = 0;
    private int savedLoadedCount = 0;
    private int pageIndex = 0;
    private int requestCount = 0;

    /**
     * Keys from the last non-empty reply, sent back with the next request; an empty endKey forces
     * a full reload in computeRefreshMode.
     */
    private String endKey = null;
    private String newKey = null;

    /**
     * Sent as the request's page parameter; it starts at 1.
     */
    private int page =1;
    private int savedPage = 0;

    private TitleInfo titleInfo;
    private NewsListView view;
    private Context context;
    private InformationRequester dataManager;
    private List<NewsEntity> newsList;

    public VideoPresenter(Context context, TitleInfo titleInfo, NewsListView view) {
        this.titleInfo = titleInfo;
        this.view = view;
        this.context = context;
        dataManager = new InformationRequester();

        newsList = new ArrayList<>();
    }

    public void showLoadingIfExpired() {
        if (isCacheExpired()) {
            view.showLoading();
        }
    }


    public void loadCache() {
        new LoadCacheTask().execute();
    }

    private void saveCache() {
        // An empty list is never written, so saveCache cannot replace an existing cache with
        // nothing. The cache is keyed by the channel type under "videoinfo".
        if (!(newsList == null) && newsList.size() != 0) {
            String tag = titleInfo.getType();
            InformationEntity tmp = new InformationEntity();
            tmp.setData(newsList);
            tmp.setEndkey(endKey);
            tmp.setNewkey(newKey);

            dataManager.writeCache(context, "videoinfo", tag, tmp);
        }
    }

    public void refresh() {
        Log.e("tag","refresh==========>");
        int newsType = titleInfo.getColumntype();
        int mode = computeRefreshMode();
        updatePagingState(newsType, mode);
        requestPage(mode);
    }

    public void loadMore() {
        updatePagingState(titleInfo.getColumntype(), 2);
        requestPage(2);
    }

    /**
     * Example: data fetched 4 hours ago counts as expired and gives 0 even with an endKey; data
     * fetched 1 hour ago with endKey "abc" gives 1.
     */
    public int computeRefreshMode() {
        if (isCacheExpired() || TextUtils.isEmpty(endKey)) {
            return 0;
        } else {
            return 1;
        }

    }

    private void requestPage(int pageMode) {
        int newsType = titleInfo.getColumntype();
        VideoInfoCallback videoInfoCallback = new VideoInfoCallback(newsType, pageMode);
        String newsValue = titleInfo.getType();
        // Page size is fixed at "20". endKey, newKey and page are read when the request is sent,
        // so updatePagingState must run first, as it does in refresh and loadMore.
        dataManager.requestInformation(context, videoInfoCallback, newsValue, "20", endKey, newKey, page + "");

    }

    /**
     * 判断缓存时间是否到3小时
     *
     * @return true:过期,false:未过期
     */
    private boolean isCacheExpired() {
        String newsValue = titleInfo.getType();
        long time = PreferenceUtil.getLong(AppContext.getContext(), newsValue + "videoValidTime", 0L);
        // The limit is 3 h = 10,800,000 ms, which fits in an int. An unset timestamp defaults to
        // 0, so a channel that has never loaded counts as expired.
        if (System.currentTimeMillis() - time > 1000 * 60 * 60 * 3) {
            return true;
        }
        return false;
    }

    private void updatePagingState(int newsType, int mode) {
        // Mode 0 resets the paging fields and asks for page 1. Mode 1 sends pageIndex as the page:
        // -1 right after a reset, then -2 after one non-empty mode-1 reply. Mode 2 sends
        // requestCount: 1 after a reset, then 2 after one non-empty mode-0 reply.
        if (mode == 0) {
            endKey = null; //当前的endKey
            savedLoadedCount = 0; //已经请求完的value
            loadedCount = 0; //当前已经请求的value
            pageIndex = -1; //当前已经请求的页数
            requestCount = 1;  //已经请求完的页数
            savedPage = 0;
            page = 1;
        } else if (mode == 1) {
            page = pageIndex;
            savedPage = savedLoadedCount;
        } else if (mode == 2) {
            page = requestCount;
            savedPage = requestCount;
        }

    }

    /**
     * 处理请求回调的数据
     *
     * @param entity
     * @param newsType
     * @param mode
     */
    private void applyResponse(InformationEntity entity, int newsType, int mode) {
        // Called only after the callback has found newses non-empty.
        List<NewsEntity> newses = entity.getData();
        endKey = entity.getEndkey();
        endKey = entity.getEndkey();

        newKey = entity.getNewkey();

        // Modes 0 and 2 count forward, and mode 1 counts backward, so pageIndex and
        // savedLoadedCount go negative. Example: a mode-1 reply of 10 items from pageIndex -1 and
        // savedLoadedCount 0 gives -2 and -10.
        if (mode == 0 || mode == 2) {
            loadedCount += newses.size();
            requestCount += 1;
        } else if (mode == 1) {
            pageIndex -= 1;
            savedLoadedCount -= newses.size();
        }

    }

    /**
     * Reads the cache in doInBackground; onPostExecute hands the result back to the main thread.
     */
    class LoadCacheTask extends AsyncTask<Void, Void, InformationEntity> {

        @Override
        protected InformationEntity doInBackground(Void... params) {
            return loadFromCache(params);
        }

        @Override
        protected void onPostExecute(InformationEntity informationEntity) {
            onCacheLoaded(informationEntity);
        }

        protected InformationEntity loadFromCache(Void... params) {
            String newsValue = titleInfo.getType();
            InformationEntity tmp = dataManager.readCache(context,
                    "videoinfo",
                    newsValue);

            return tmp;
        }

        protected void onCacheLoaded(InformationEntity newsEntity) {
            super.onPostExecute(newsEntity);
            // Any non-null entity passes, since a size is never negative, even when its list is
            // empty. Its list replaces newsList, so later mode-1 items are added to the cached
            // ones.
            if (newsEntity != null && newsEntity.getData().size() >= 0) {
                newsList = newsEntity.getData();
                view.showNews(newsList);
            }
            // Without cached items showLoading is always called; with them, only when the cache
            // has expired.
            if (newsEntity == null) {
                view.showLoading();
            } else {
                showLoadingIfExpired();
            }
        }

    }


    /**
     * Keeps the mode it was sent with, so each reply is handled for that mode even after later
     * calls have changed the paging fields.
     */
    class VideoInfoCallback implements Callback<InformationEntity> {
        private int requestType;
        private int pageMode;

        public VideoInfoCallback(int requestType, int mode) {
            this.requestType = requestType;
            this.pageMode = mode;
        }

        @Override
        public void onResponse(Call<InformationEntity> call, Response<InformationEntity> response) {
            InformationEntity entity = response.body();
            // A null body leads to the same view call as onFailure for each mode.
            if (entity == null) {
                if (pageMode == 1) {
                    view.hideLoading();
                } else if (pageMode == 0) {
                    view.showError();
                } else if (pageMode == 2) {
                    view.onRefreshEnd();
                }
                return;
            }
            List<NewsEntity> newses = entity.getData();

            // The timestamp is written for any non-null body, even an empty one, so an empty reply
            // still restarts the three-hour expiry.
            long time = System.currentTimeMillis();
            PreferenceUtil.putLong(context, titleInfo.getType() + "videoValidTime", time);

            // Empty replies return before applyResponse, so endKey, newKey and the counters keep
            // their earlier values.
            if (newses == null || newses.size() <= 0) {
                if (pageMode == 1) {
                    view.showEmpty();
                } else if (pageMode == 0) {
                    view.onRefreshStart();
                } else if (pageMode == 2) {
                    view.onLoadMore();
                }
                return;
            }

            applyResponse(entity, requestType, pageMode);

            //对于刷新、加载刷新的处理。
            if (pageMode == 1) {
                newsList.addAll(0, newses);
            } else if (pageMode == 0) {
                newsList.clear();
                newsList.addAll(newses);
            }

            int newsCount = newsList.size();
            //缓存最多保留前20条
            if (newsCount > 20) {
                List<NewsEntity> temp = new ArrayList<>();

                for (int i = 0; i < 20; i++) {
                    temp.add(newsList.get(i));
                }
                newsList.clear();
                newsList.addAll(temp);
            }

            saveCache();

            // The view gets only this reply's items, not the trimmed list.
            if (pageMode == 1) {
                view.appendNews(newses);
            } else if (pageMode == 0) {
                view.showRefreshed(newses);
            } else if (pageMode == 2) {
                view.showMore(newses);
            }
        }

        @Override
        public void onFailure(Call<InformationEntity> call, Throwable t) {
            if (pageMode == 1) {
                view.hideLoading();
            } else if (pageMode == 0) {
                view.showError();
            } else if (pageMode == 2) {
                view.onRefreshEnd();
            }
        }
    }

}
