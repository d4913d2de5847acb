package com.oa.eastfirst.activity.presenter;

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
		presenter.loadedNews = presenter.newsLoader.loadNews(presenter.context.getApplicationContext(), presenter.loadKey, presenter.loadSource ,presenter.loadOptions);
		if (presenter.handler != null) {
			// loadedNews is assigned before the message is sent, so the handler for message 6 can
			// read it.
			presenter.handler.sendEmptyMessage(6);
		}
	}
}
