package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.CommentAdapter;

/** The adapter's footer asks for the next page of the user's comments. */
class AdapterLoadMoreListener implements CommentAdapter.OnLoadMoreListener {
	final PersonageCentreActivity activity;

	AdapterLoadMoreListener(PersonageCentreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadNextPage();
	}
}
