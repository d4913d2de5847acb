/*
 * On every scroll callback, decides whether the fragment's notify bar is visible. The bar is shown
 * only when the shared AudioPlayer currently has a media player. In the channel whose name equals
 * channel_name_toutiao, the bar is also hidden while the adapter's breakfast row is on screen.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.support.AudioPlayer;

/**
 * News feed scroll listener
 */
class NewsScrollListener implements AbsListView.OnScrollListener {
    final NewsFragment fragment;
    NewsScrollListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (fragment.getResources().getString(R.string.channel_name_toutiao).equals(fragment.channelInfo.getName())) {
            // Toutiao channel
            int breakfastFirst = fragment.listView.getFirstVisiblePosition() - 1;
            int breakfastLast = fragment.listView.getLastVisiblePosition() - 1;
            // While the breakfast row is inside the visible range, the bar is hidden whatever the
            // audio state.
            if (fragment.adapter.getBreakfastPosition() >= breakfastFirst && fragment.adapter.getBreakfastPosition() <= breakfastLast) {
                fragment.notifyLayout.setVisibility(View.GONE);
            } else {
                if (AudioPlayer.getInstance((Context) fragment.activity).getMediaPlayer() == null) {
                    fragment.notifyLayout.setVisibility(View.GONE);
                } else {
                    fragment.notifyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (AudioPlayer.getInstance((Context) fragment.activity).getMediaPlayer() == null) {
                fragment.notifyLayout.setVisibility(View.GONE);
            } else {
                fragment.notifyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
