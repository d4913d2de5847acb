/*
 * Marks the opened article as read and adds its URL to the comma-separated "news_ids_cache"
 * string, unless the detail page was opened from an ad, a splash ad or a login source. A URL is
 * not appended again when the stored string already contains it; the check is a substring search
 * over the whole string.
 */
package com.oa.eastfirst.activity.presenter;

import android.text.TextUtils;

import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;

/**
 * runnable to cache the news ids into preference
 */

class NewsIdsCacheRunnable implements Runnable {

	final NewsDetailPresenter presenter;

	NewsIdsCacheRunnable(NewsDetailPresenter obj) {
		super();
		this.presenter = obj;
	}

	@Override
	public void run() {
		// fromType is compared by calling equals on it, so it must be non-null.
		if (!presenter.fromType.equals("newsDetailAD")
				&& !presenter.fromType.equals("newsDetailLogin")
				&& !presenter.fromType.equals("from_ad")
				&& !presenter.fromType.equals("from_splash_ad")) {
			presenter.markAsRead();
			String newsIdStr = CacheUtil.getString(
					AppContext.getContext(), "news_ids_cache",
					"2015");
			String newsIdNew = presenter.newsUrl;
			// When nothing is stored yet, the string becomes this URL alone.
			if (TextUtils.isEmpty(newsIdStr)) {
				newsIdStr = newsIdNew;
				CacheUtil.putString(AppContext.getContext(),
						"news_ids_cache", newsIdStr);
			} else {
				if (!TextUtils.isEmpty(newsIdNew)
						&& !TextUtils.isEmpty(newsIdStr)) {
					if (!newsIdStr.contains(newsIdNew)) {
						newsIdStr = newsIdStr + "," + newsIdNew;
						CacheUtil.putString(AppContext.getContext(),
								"news_ids_cache", newsIdStr);
					}
				}
			}
		}
	}
}
