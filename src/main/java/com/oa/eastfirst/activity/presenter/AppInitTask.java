/*
 * Runs MainPresenter's startup steps in a fixed order on the background thread that
 * startInitThread starts. initPlugins is called only when the "is_app_first_open" preference is
 * false; the preference defaults to true. The task then hands the remaining work to a PostInitTask
 * posted through AppContext.post.
 */
package com.oa.eastfirst.activity.presenter;

import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

class AppInitTask implements Runnable {
    final MainPresenter owner;

    AppInitTask(MainPresenter mainPresenter) {
        this.owner = mainPresenter;
    }

    public void run() {
        owner.initChannelFlags();

        owner.initAppEnvironment();

        owner.initPushHelper();

        owner.startStatisticalService();

        owner.initStatistics();

        owner.initMessaging();

        owner.initHelper();

        if (!PreferenceUtil.getBoolean(AppContext.getContext(), "is_app_first_open", true)) {
            owner.initPlugins();
        }

        AppContext.post(new PostInitTask(this));
    }
}
