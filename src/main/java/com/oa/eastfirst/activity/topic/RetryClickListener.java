/*
 * Error-view tap handler that refetches the topic JSON from topicJsonUrl through the topic
 * presenter.
 */
package com.oa.eastfirst.activity.topic;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
    final NewsTopicActivity activity;
    RetryClickListener(NewsTopicActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.topicPresenter.loadChannel(activity.topicJsonUrl);
    }
}
