/*
 * Connects the list's pull-to-refresh and load-more gestures to the fragment's presenter,
 * labelling a refresh with the channel's last refresh time.
 */
package com.oa.eastfirst.fragemnt;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

/**
 * News feed refresh listener
 */
class NewsRefreshListener implements XListView.IXListViewListener {
    final NewsFragment fragment;
    NewsRefreshListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public void onRefresh() {
        // The stored time is keyed per channel type. The default 0 means nothing was stored, and
        // then the label stays empty.
        long updateTime = PreferenceUtil.getLong(AppContext.getContext(),
                "channel_refresh_time" + fragment.channelInfo.getType(), 0L);
        String lastUpdateTime = "";
        if (updateTime != 0) {
            // A stored time becomes the last-refresh prefix string followed by
            // AppContext.formatTime of that millisecond value.
            lastUpdateTime = AppContext.getString(R.string.dragdown_last_refresh_time) + AppContext.formatTime(updateTime);
        }
        fragment.listView.setRefreshTime(lastUpdateTime);
        fragment.presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        fragment.presenter.loadNextPage();
    }
}
