/*
 * Fetches the update-info URL, then wakes the activity's handler with message 101 and caches the
 * response body in preferences.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

class MainCheckInfoRunnable implements Runnable {
    final MainActivity activity;

    MainCheckInfoRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpHelper.HttpResult result = HttpHelper.get(ApiUrls.updateInfoUrl);
        // Nothing happens if the request gave no result or the handler is not set yet. Message 101
        // is sent even when the body is null, but only a non-null body is stored under
        // "checkinfo".
        if (result != null && activity.handler != null) {
            String body = result.getBody();
            activity.handler.sendEmptyMessage(101);
            if (body != null) {
                PreferenceUtil.put(AppContext.getContext(), "checkinfo", body);
            }
        }
    }
}
