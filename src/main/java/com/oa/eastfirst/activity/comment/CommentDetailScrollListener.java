/*
 * Watches the comment detail list and asks the activity's presenter for more data when scrolling
 * stops on the last row.
 */
package com.oa.eastfirst.activity.comment;

import android.widget.AbsListView;

class CommentDetailScrollListener implements AbsListView.OnScrollListener {
    final CommentDetailActivity activity;

    CommentDetailScrollListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is checked. If a 5-row list fits on one screen, the first visible
        // position is 0, so reaching its last row does not trigger a load.
        if (scrollState == SCROLL_STATE_IDLE) {
            // reached the bottom of a scrolled list: load more
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && view.getFirstVisiblePosition() != 0) {
                activity.commentPresenter.submitComment(activity.commentInfo);
            }
        }

    }
}
