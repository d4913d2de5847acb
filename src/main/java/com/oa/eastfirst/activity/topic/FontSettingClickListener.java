package com.oa.eastfirst.activity.topic;

import android.view.View;

/**
 * Font button handler; in this code a tap only calls hideProgress on the share presenter.
 */
class FontSettingClickListener implements View.OnClickListener {
    final NewsTopicActivity activity;
    FontSettingClickListener(NewsTopicActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.topicPresenterCallbacks.hideProgress();
    }
}
