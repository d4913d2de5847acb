/*
 * Posted by NewsWebChromeClient with a 500 ms delay, to call onProgressReady after a local page
 * reaches 100%.
 */
package com.oa.eastfirst.activity.presenter;

class DelayedLoadRunnable implements Runnable {
	final NewsWebChromeClient client;

	DelayedLoadRunnable(NewsWebChromeClient obj) {
		super();
		this.client = obj;
	}

	@Override
	public void run() {
		client.presenter.onProgressReady();
	}
}
