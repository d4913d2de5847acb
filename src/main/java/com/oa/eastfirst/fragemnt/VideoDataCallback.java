/*
 * Implements the list view contract for the video fragment. Reports of loading, results and errors
 * arrive here, and each one updates the fragment's news list, adapter, loading view and
 * pull-to-refresh state. Every callback except showLoading and showNews also releases the video
 * player, so an inline video is torn down whenever the list content or refresh state changes.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.view.View;

import com.oa.eastfirst.activity.view.NewsListView;
import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

/**
 * 刷新回调实现
 */
class VideoDataCallback implements NewsListView {

    final VideoFragment fragment;

    VideoDataCallback(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {
        fragment.loadingView.onLoading();
        // The refresh is posted instead of run at once, so it starts after the current UI work
        // finishes. The Handler is bound to the looper of the calling thread.
        new Handler().post(new DelayedAutoRefreshTask(this));
    }

    @Override
    public void showNews(List<NewsEntity> datas) {
        // Replaces the whole list: it is cleared, then refilled. An empty result leaves the list
        // empty but still reports loading success.
        fragment.newsList.clear();
        fragment.newsList.addAll(datas);
        fragment.adapter.notifyDataSetChanged();
        fragment.loadingView.onLoadingSucess();
        fragment.updatePullLoadState();
    }

    @Override
    public void hideLoading() {
        fragment.finishRefresh(fragment.netErrorMessage);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void appendNews(List<NewsEntity> datas) {
        // Merging is left to the fragment, and the update message is built from the new items
        // only.
        fragment.mergeNews(datas);
        fragment.adapter.notifyDataSetChanged();
        String update = fragment.buildUpdateMessage(datas);
        fragment.finishRefresh(update);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void showEmpty() {
        fragment.finishRefresh(fragment.restMessage);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void showError() {
        // The full-screen no-network view appears only when no items are listed yet. When items
        // are already shown, the error only reaches finishRefresh as its message.
        if (fragment.newsList == null || fragment.newsList.size() == 0) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.loadingView.onNonetwork();
        }
        fragment.finishRefresh(fragment.netErrorMessage);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void onRefreshStart() {
        fragment.finishRefresh(fragment.restMessage);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void showRefreshed(List<NewsEntity> datas) {
        fragment.refreshNews(datas);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void onRefreshEnd() {
        fragment.adapter.notifyDataSetChanged();
        // onRefreshEnd finishes load-more with false, while onLoadMore and showMore pass true.
        fragment.finishLoadMore(false);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void onLoadMore() {
        fragment.adapter.notifyDataSetChanged();
        fragment.finishLoadMore(true);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void showMore(List<NewsEntity> datas) {
        // Appends to the current list without clearing it, unlike showNews.
        fragment.newsList.addAll(datas);
        fragment.adapter.notifyDataSetChanged();
        fragment.finishLoadMore(true);
        fragment.updatePullLoadState();
        fragment.releaseVideo();// 销毁视频播放控件
    }
}
