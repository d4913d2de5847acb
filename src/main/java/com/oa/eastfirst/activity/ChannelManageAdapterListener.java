/*
 * Connects the drag adapter's channel callbacks to the channel management activity. A delete tap
 * starts that activity's delete animation, and any reported change sets its channel-changed flag.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.adapter.ChannelDragAdapter;

class ChannelManageAdapterListener implements ChannelDragAdapter.ChannelChangeListener {
    final ChannelManageActivity activity;
    ChannelManageAdapterListener(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(int position, View childView, ViewGroup view) {
        // The arguments are reordered here: the container comes first, then the child view, then
        // the position.
        activity.startDeleteChannelAnim(view, childView, position);
    }

    @Override
    public void onChanged() {
        activity.setChannelChanged(true);
    }
}
