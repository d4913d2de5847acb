/*
 * Close button handler for video channel management. It leaves edit mode through
 * setEditMode(false) but does not close the screen.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class VideoChannelCloseClickListener implements View.OnClickListener {
    final VideoChannelManageActivity activity;

    VideoChannelCloseClickListener(VideoChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setEditMode(false);
    }
}
