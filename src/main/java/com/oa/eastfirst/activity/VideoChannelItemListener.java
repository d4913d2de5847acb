/*
 * Forwards the channel adapter's delete callback to deleteChannel, reordering the arguments to
 * parent, view, position, the order that method takes.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.adapter.ChannelAdapter2;

class VideoChannelItemListener implements ChannelAdapter2.OnDeleteListener {
    final VideoChannelManageActivity activity;

    VideoChannelItemListener(VideoChannelManageActivity videoChannelManageActivity) {
        activity = videoChannelManageActivity;
    }

    @Override
    public void onDelete(int tempPosition, View v, ViewGroup parent) {
        activity.deleteChannel(parent, v, tempPosition);
    }
}
