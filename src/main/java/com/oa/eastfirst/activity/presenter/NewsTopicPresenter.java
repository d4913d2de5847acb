/*
 * Connects a NewsTopicView to a NewsTopicLoader. The view asks for a topic through loadChannel or
 * bindTopicInfos, the loader does the work and reports back through this class's NewsListView
 * methods, and those methods forward the result to the view. detachView clears the view, so loader
 * results that arrive later are dropped.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.activity.model.NewsTopicLoader;
import com.oa.eastfirst.activity.presenter.view.NewsListView;
import com.oa.eastfirst.activity.view.NewsTopicView;
import com.oa.eastfirst.base.BasePresenter;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.beans.NewsTopicInfos;

import java.util.List;

public class NewsTopicPresenter implements NewsListView, BasePresenter {

    private NewsTopicView view;
    private NewsTopicLoader dataSource;

    @Override
    public void attachView(Object mvpView) {
        setView((NewsTopicView) mvpView);
    }

    public NewsTopicPresenter(NewsTopicView view) {
        setView(view);
        dataSource = new NewsTopicLoader(this);
    }

    // 加载频道
    public void loadChannel(String index) {
        // Unlike the NewsListView callbacks below, this uses view without a null check, so it must
        // not be called after detachView.
        view.showLoading();
        dataSource.loadTopic(index);
    }

    public void bindTopicInfos(NewsTopicInfos topicInfos) {
        this.dataSource.onTopicLoaded(topicInfos);
    }

    public void setView(NewsTopicView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void showNews(List<NewsEntity> newsList, String index, String noNetTipMsg) {
        if (view != null) {
            view.hideLoading2();
            view.showTopic(newsList, index, noNetTipMsg);
        }
    }

    @Override
    public void showLoading() {
        if (view != null) {
            view.hideLoading2();
            // Shows the topic with a null list and empty index and message rather than calling a
            // separate loading method on the view.
            view.showTopic(null, "", "");
        }
    }
}
