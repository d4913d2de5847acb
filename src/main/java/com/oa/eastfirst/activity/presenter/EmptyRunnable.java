/*
 * Runnable whose run does nothing; ChannelNewsPresenter keeps one as placeholderTask.
 */
package com.oa.eastfirst.activity.presenter;

class EmptyRunnable implements Runnable {
	final ChannelNewsPresenter presenter;

	EmptyRunnable(ChannelNewsPresenter obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void run() {

	}
}
