/*
 * Opens the mall auto-login URL on its own thread and stores the result in the bonus activity's
 * mallResult.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.util.helper.MallLauncher;

class MineBonusLoadThread extends Thread {
    /**
     * Despite its name, this holds the activity's Loader; the activity itself is reached through
     * its owner field.
     */
    final MineBonusActivity.Loader activity;

    MineBonusLoadThread(MineBonusActivity.Loader activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MallLauncher launcher = new MallLauncher(activity.owner);
        activity.owner.mallResult = launcher.openMallForResult(MallUrls.autoLoginUrl, 50);
    }
}
