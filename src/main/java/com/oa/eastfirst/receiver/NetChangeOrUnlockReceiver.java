/*
 * Each broadcast first updates the remembered network type, then returns early when offline. When
 * online, it starts the news channel fetch if nothing is loaded and no fetch is running. Then it
 * requests video channels when none are stored and no load is running.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.util.List;

/**
 * MainActivity 动态注册: 网络变化、解锁、多任务键. 有网络时重新请求还没取到的新闻/视频频道,
 * 结果由 ChannelManager2/ChannelManager 通知 (25/26, 62/65) 给 MainActivity 刷新页面.
 * 网络转为移动网络时通知 -7 (视频页暂停并询问).
 */
public class NetChangeOrUnlockReceiver extends BroadcastReceiver {

    /**
     * -1 until the first broadcast, so a first broadcast that is already on mobile still sends -7.
     */
    private int networkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        int type = NetworkUtil.getNetworkType(appContext);
        // Fires only on a change to mobile, not on every broadcast while on mobile: e.g. wifi then
        // mobile sends -7 once.
        if (type == NetworkUtil.TYPE_MOBILE && networkType != type) {
            NotifyCenter.getInstance().notifyCode(-7);
        }
        // Recorded before the offline return, so losing the network and coming back on mobile
        // still counts as a switch.
        networkType = type;
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            return;
        }
        ChannelManager2 newsChannels = ChannelManager2.getInstance(appContext);
        if (!newsChannels.isFetching() && !newsChannels.isChannelLoaded()) {
            newsChannels.fetchServerChannels(appContext, null);
        }
        ChannelManager videoChannels = ChannelManager.getInstance(appContext);
        // Used only to test whether any server channels are stored; null or empty starts a
        // request.
        List<?> loaded = videoChannels.loadServerChannels(appContext);
        if (!videoChannels.isLoading() && (loaded == null || loaded.isEmpty())) {
            videoChannels.requestChannels(appContext, null);
        }
    }
}
