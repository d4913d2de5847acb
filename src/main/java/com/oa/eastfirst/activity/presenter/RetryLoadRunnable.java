/*
 * Reissues the key-scheme channel request with the presenter's current endKey, newKey, page and
 * offset. The reply is delivered to the same NewsResponseCallback that asked for the retry, whose
 * retry count is already used up.
 */
package com.oa.eastfirst.activity.presenter;

class RetryLoadRunnable implements Runnable {
	final RetryRequestRunnable task;

	RetryLoadRunnable(RetryRequestRunnable obj) {
		super();
		this.task = obj;
	}

	@Override
	public void run() {
		String cacheKey = task.presenter.channel.getType();
		task.presenter.dataManager.fetchNewsByChannel(task.presenter.context,
				task.callback, task.presenter.endKey, task.presenter.newKey,
				task.presenter.currentPage + "", task.presenter.currentOffset + "", cacheKey);
	}
}
