/*
 * Scroll listener that removes the shared VideoPlayView once the row whose cover was clicked in
 * VideoNewsAdapter2's list scrolls out of range.
 */
package com.oa.eastfirst.adapter;

import android.view.ViewGroup;
import android.widget.AbsListView;

class VideoAdapterScrollListener implements AbsListView.OnScrollListener {
    final VideoNewsAdapter2 adapter;

    VideoAdapterScrollListener(VideoNewsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        int firstPos = adapter.listView.getFirstVisiblePosition();
        int lastPos = adapter.listView.getLastVisiblePosition();
        // Range is offset by one, e.g. with rows 3..8 visible, clickedPosition 2 to 7 is kept.
        // Outside it, and only when isCurrentContext holds, a playing player is stopped and
        // released before being detached.
        if ((adapter.clickedPosition < firstPos - 1 || adapter.clickedPosition > lastPos - 1) && adapter.videoPlayView.isCurrentContext(adapter.context)) {
            if (adapter.videoPlayView.isPlay()) {
                adapter.videoPlayView.stop();
                adapter.videoPlayView.release();
                adapter.clickedPosition = -1;
            }
            ViewGroup vp = (ViewGroup) adapter.videoPlayView.getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
        }
    }
}
