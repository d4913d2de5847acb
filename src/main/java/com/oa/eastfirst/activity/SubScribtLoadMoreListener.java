package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.NewsListAdapter3;

/**
 * NewsListAdapter3 load-more callback that also calls loadData(true) on the activity.
 */
class SubScribtLoadMoreListener implements NewsListAdapter3.OnLoadMoreListener {
    final SubScribtActivity activity;
    SubScribtLoadMoreListener(SubScribtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadData(true);
    }
}
