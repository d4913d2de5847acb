/*
 * Posts the serialised title list to the upload URL and logs the body when one comes back. A
 * failure is not reported to anyone.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.http.HttpHelper;

import java.util.List;

class UploadTitlesRunnable implements Runnable {
	final TitleSyncHelper helper;
	final List pairs;

	UploadTitlesRunnable(TitleSyncHelper helper, List pairs) {
		this.helper = helper;
		this.pairs = pairs;
	}

	public void run() {
		HttpHelper.HttpResult result = HttpHelper.post(UserUrls.putUrl, pairs);
		if ((result != null) && (!(TextUtils.isEmpty(result.getBody())))) {
			Log.e("sync_debug", "频道上传成功" + result.getBody());
		}
	}
}
