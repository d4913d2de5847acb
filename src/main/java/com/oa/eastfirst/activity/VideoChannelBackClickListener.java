/*
 * Back button handler for video channel management that forwards to the activity's onBackPressed,
 * like the system back key.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class VideoChannelBackClickListener implements View.OnClickListener {
    final VideoChannelManageActivity activity;

    VideoChannelBackClickListener(VideoChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
