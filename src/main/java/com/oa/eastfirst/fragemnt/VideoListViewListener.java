/*
 * Handles pull-down and pull-up on the video list. Refresh shows this channel's last refresh time,
 * asks the presenter for new videos and releases the player; load-more only asks the presenter for
 * more.
 */
package com.oa.eastfirst.fragemnt;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

/**
 * XListView 的刷新/加载监听器
 */
class VideoListViewListener implements XListView.IXListViewListener {

    final VideoFragment fragment;

    VideoListViewListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The time is stored per channel type. A value of 0 means there was no earlier refresh,
        // which leaves the label empty.
        long time = PreferenceUtil.getLong(AppContext.getContext(), "video_channel_refresh_time" + fragment.channelInfo.getType(), 0L);
        String s = "";// 下拉刷新的时间
        if (time != 0) {
            s = AppContext.getString(R.string.dragdown_last_refresh_time) + AppContext.formatTime(time);// 格式化刷新时间
        }
        fragment.listView.setRefreshTime(s);
        fragment.presenter.refresh();// 刷新最新视频
        fragment.releaseVideo();// 销毁视频播放控件
    }

    @Override
    public void onLoadMore() {
        fragment.presenter.loadMore();// 加载更多视频
    }
}
