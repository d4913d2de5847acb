/*
 * Scroll listener for VideoNewsAdapter that clears the shared VideoPlayView when the playing row
 * leaves the visible range.
 */
package com.oa.eastfirst.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

class VideoScrollListener implements AbsListView.OnScrollListener {
    final VideoNewsAdapter adapter;

    VideoScrollListener(VideoNewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        int firstPos = adapter.listView.getFirstVisiblePosition();
        int lastPos = adapter.listView.getLastVisiblePosition();
        // Range is offset by one, e.g. with rows 3..8 visible, playingPosition 2 to 7 is kept.
        // Outside it, and only when isCurrentContext holds, the player is first detached from its
        // parent, then stopped and released if playing, and playingPosition is reset to -1.
        if ((adapter.playingPosition < firstPos - 1 || adapter.playingPosition > lastPos - 1) && adapter.videoPlayView.isCurrentContext(adapter.context)) {
            ViewGroup vp = (ViewGroup) adapter.videoPlayView.getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
            if (adapter.videoPlayView.isPlay()) {
                adapter.videoPlayView.stop();
                adapter.videoPlayView.release();
                adapter.playingPosition = -1;
            }
        }
    }
}
