/*
 * Passes the personal-centre list's refresh and load-more gestures to PersonageCentreActivity:
 * refresh sends a new ReviewSubmitter2 request, and load-more calls activity.loadNextPage.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.api.ReviewSubmitter2;
import com.oa.eastfirst.ui.widget.xlistview.XListViewForPersonCenter;

/** Pull-to-refresh reloads the first page; load more fetches the next one. */
class CommentListViewListener implements XListViewForPersonCenter.IXListViewListener {
	final PersonageCentreActivity activity;

	CommentListViewListener(PersonageCentreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// A new submitter is built on each refresh, so the activity's current loginInfo is read
		// every time.
		ReviewSubmitter2 submitter = new ReviewSubmitter2(activity, activity.loginInfo);
		submitter.submitReview(activity, "0", "1", "0", "0", "20", "0",
				activity.new CommentListCallback(false, true));
	}

	@Override
	public void onLoadMore() {
		activity.loadNextPage();
	}
}
