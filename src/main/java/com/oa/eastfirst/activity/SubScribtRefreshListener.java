/*
 * Load-more callback from BeautyListAdapter that asks the subscription activity for more data by
 * calling loadData with true.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.BeautyListAdapter;

class SubScribtRefreshListener implements BeautyListAdapter.LoadMoreListener {
    final SubScribtActivity activity;
    SubScribtRefreshListener(SubScribtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadData(true);
    }
}
