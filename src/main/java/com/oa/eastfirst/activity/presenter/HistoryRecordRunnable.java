/*
 * Writes one reading-history row for the article open in NewsDetailPresenter: the current time,
 * the title, URL and type, and the preload value of its news info, inserted through HistoryDao. It
 * reads the presenter's fields when it runs, so they must be set before it executes.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.util.AppContext;

class HistoryRecordRunnable implements Runnable {
	final NewsDetailPresenter presenter;

	HistoryRecordRunnable(NewsDetailPresenter obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void run() {
		// save history records.
		HistorysItem historysItem = new HistorysItem();
		historysItem.setReadTime(System.currentTimeMillis());
		historysItem.setTopic(presenter.title);
		historysItem.setUrl(presenter.newsUrl);
		historysItem.setType(presenter.newsType);
		historysItem.setPreload(presenter.newsInfo.getPreload());
		HistoryDao.getInstance(AppContext.getContext()).insert(historysItem);
	}
}
