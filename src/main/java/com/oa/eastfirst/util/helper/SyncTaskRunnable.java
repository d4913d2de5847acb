/*
 * Downloads the user's saved titles with a POST on the executor and posts the outcome to the
 * callback through AppContext.post.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.http.ResultCallback;
import com.oa.eastfirst.util.AppContext;

import java.util.List;

class SyncTaskRunnable implements Runnable {
	final TitleSyncHelper helper;
	final List params;
	final ResultCallback callback;
	final String accid;

	SyncTaskRunnable(TitleSyncHelper helper, List params,
			ResultCallback callback, String accid) {
		this.helper = helper;
		this.params = params;
		this.callback = callback;
		this.accid = accid;
	}

	public void run() {
		HttpHelper.HttpResult result = HttpHelper.post(UserUrls.getUrl, params);
		// With no callback, the response is dropped. A null result or an empty body counts as
		// failure.
		if (callback != null) {
			if ((result == null) || (TextUtils.isEmpty(result.getBody()))) {
				AppContext.post(new SyncFailureRunnable(this));
			} else {
				Log.e("sync_debug", "accid=" + accid + "DOWN=" + result.getBody());
				AppContext.post(new SyncSuccessRunnable(this, result.getBody()));
			}
		}
	}
}
