/*
 * Back-button handler that closes the owning topic activity by calling finish on it.
 */
package com.oa.eastfirst.activity.topic;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final NewsTopicActivity activity;
    BackClickListener(NewsTopicActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
