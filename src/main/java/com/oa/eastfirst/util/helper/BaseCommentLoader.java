/*
 * Fetches the list ad rules from secondTtggUrl in a Runnable. A null response or empty body
 * changes nothing, so the copy saved on an earlier start stays in place.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

/**
 * 启动时在线程池里取列表广告规则：存在以 secondTtggUrl 为 key 的偏好里（下次启动 PostInitTask 读它），并交给 handleListAdRuler。
 */
class BaseCommentLoader implements Runnable {
	final AppStartupHelper owner;

	BaseCommentLoader(AppStartupHelper owner) {
		this.owner = owner;
	}

	public void run() {
		HttpHelper.HttpResult result = HttpHelper.get(ApiUrls.secondTtggUrl);
		if ((result != null) && (!TextUtils.isEmpty(result.getBody()))) {
			// The body is saved before it is handled, so the copy persists even if
			// handleListAdRuler throws.
			PreferenceUtil.putString(AppContext.getContext(), ApiUrls.secondTtggUrl, result.getBody());
			owner.handleListAdRuler(result.getBody());
		}
	}
}
