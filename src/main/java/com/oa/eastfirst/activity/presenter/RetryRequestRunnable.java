/*
 * Runs on a ThreadPools executor thread after a channel reply came back empty. It asks CacheHolder
 * for the cloud key with true passed, and only when that key is non-empty does it post a
 * RetryLoadRunnable; otherwise no retry happens and the callback is never invoked.
 */
package com.oa.eastfirst.activity.presenter;

import android.text.TextUtils;

import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.CacheHolder;

import retrofit2.Callback;

class RetryRequestRunnable implements Runnable {
	final ChannelNewsPresenter presenter;
	final Callback callback;

	RetryRequestRunnable(ChannelNewsPresenter obj, Callback callback) {
		super();
		this.presenter = obj;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(CacheHolder.getCache().fetchCloudKey(true))) {
			AppContext.post(new RetryLoadRunnable(this));
		}
	}
}
