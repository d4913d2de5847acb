/*
 * Bridges the reward adapter's refresh callback to the details activity, so a refresh request from
 * the list reloads the screen through refreshData.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.DivideRewardAdapter;

class DivideRewardAdapterListener implements DivideRewardAdapter.OnRefreshListener {

    final DivideRewardDetailsActivity activity;

    DivideRewardAdapterListener(DivideRewardDetailsActivity divideRewardDetailsActivity) {
        activity = divideRewardDetailsActivity;
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }
}
