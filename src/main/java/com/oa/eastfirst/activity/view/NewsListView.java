/*
 * Callbacks a news list screen implements: loading indicator, first results, appended and extra
 * pages, refresh start, end and results, and empty and error states.
 */
package com.oa.eastfirst.activity.view;

import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

public interface NewsListView {
	public void showLoading();
	public void showNews(List<NewsEntity> entityList);
	public void hideLoading();

	public void appendNews(List<NewsEntity> entityList);
	public void showEmpty();
	public void showRefreshed(List<NewsEntity> newsList);
	public void showError();
	public void showMore(List<NewsEntity> newsList);
	public void onRefreshStart();
	public void onRefreshEnd();
	public void onLoadMore();
}
