/*
 * Second startup stage, posted by AppInitTask after its background steps. It reaches MainPresenter
 * through owner.owner, creates and initialises a new AppStartupHelper, and registers the
 * NewsPageView listener if there is one. It applies the stored list-ad rule when the preference
 * keyed by ApiUrls.secondTtggUrl holds text, starts a UserTagsLoader, and ends by calling
 * applyNotifySetting.
 */
package com.oa.eastfirst.activity.presenter;

import android.text.TextUtils;

import com.oa.eastfirst.api.UserTagsLoader;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.AppStartupHelper;

class PostInitTask implements Runnable {
    final AppInitTask owner;

    PostInitTask(AppInitTask initTask) {
        this.owner = initTask;
    }

    public void run() {
        this.owner.owner.pushManager = new AppStartupHelper();
        this.owner.owner.pushManager.init(this.owner.owner.context);
        if (this.owner.owner.listener != null) {
            this.owner.owner.pushManager.registerCallback(this.owner.owner.listener);
        }

        String jsonString = PreferenceUtil.getString(AppContext.getContext(), ApiUrls.secondTtggUrl, null);
        if (!TextUtils.isEmpty(jsonString)) {
            this.owner.owner.pushManager.handleListAdRuler(jsonString);
        }

        new UserTagsLoader(this.owner.owner.context).load(this.owner.owner.context,null);

        this.owner.owner.applyNotifySetting();
    }
}
