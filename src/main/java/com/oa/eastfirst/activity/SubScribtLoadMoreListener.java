package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.BeautyListAdapter;

/**
 * BeautyListAdapter load-more callback that also calls loadData(true) on the activity.
 */
class SubScribtLoadMoreListener implements BeautyListAdapter.LoadMoreListener {
    final SubScribtActivity activity;
    SubScribtLoadMoreListener(SubScribtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadData(true);
    }
}
