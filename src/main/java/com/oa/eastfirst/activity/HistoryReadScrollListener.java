/*
 * Loads the next history page when scrolling stops with the last row on screen, by incrementing
 * the activity's page and passing it to loadPage.
 */
package com.oa.eastfirst.activity;

import android.widget.AbsListView;

class HistoryReadScrollListener implements AbsListView.OnScrollListener {

	final HistoryReadActivity activity;

	HistoryReadScrollListener(HistoryReadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 rows, getCount() - 1 is 19, so a page loads only once row 19 is
        // visible.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.page++;
            activity.loadPage(activity.page);
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
