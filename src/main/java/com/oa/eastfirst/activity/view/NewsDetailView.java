package com.oa.eastfirst.activity.view;

import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.List;

/**
 * The article screen as NewsDetailPresenter drives it: page progress, load states, related news
 * and the favourite mark. Sharing goes through ShareView (share, or onShareClosed when a login
 * prompt is due).
 */
public interface NewsDetailView extends ShareView {
    void onProgressChanged(int progress);

    void updateProgress(int progress);

    void onWebPageStarted();

    void stopProgress();

    /** The page is ready; preload 1 means it came from the preloaded HTML. */
    void showContent(int preload);

    void finishLoading();

    void showErrorView();

    void showLoadError();

    void onLoadSuccess();

    void onLoadFailed();

    void showHotNews(List<TopNewsInfo> newsList);

    void showFavorite(boolean isFavorite);

    void openCommentInput();
}
