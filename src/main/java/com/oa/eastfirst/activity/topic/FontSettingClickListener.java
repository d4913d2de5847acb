package com.oa.eastfirst.activity.topic;

import android.view.View;

/**
 * Font button handler: hideProgress reaches the activity's onKeyboardShown, which opens the font size
 * dialog.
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
