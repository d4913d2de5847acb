/*
 * Callbacks through which a presenter shows loading and then delivers news lists.
 */
package com.oa.eastfirst.activity.presenter.view;

import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

public interface NewsListView {
	void showLoading();

	void showNews(List<NewsEntity> newList, String loadType, String op);
}
