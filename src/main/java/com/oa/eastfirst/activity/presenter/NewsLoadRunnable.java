package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.news.cache.HtmlPreloader;

/**
 * Loads the news content on whatever thread runs it, then signals the handler.
 */
class NewsLoadRunnable implements Runnable {
	final NewsDetailPresenter presenter;

	NewsLoadRunnable(NewsDetailPresenter obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void run() {
		presenter.cachedHtml = HtmlPreloader.getInstance(presenter.context.getApplicationContext()).getCachedHtml(presenter.newsInfo);
		if (presenter.handler != null) {
			// cachedHtml is assigned before the message is sent, so the handler for message 6 can
			// read it.
			presenter.handler.sendEmptyMessage(6);
		}
	}
}
