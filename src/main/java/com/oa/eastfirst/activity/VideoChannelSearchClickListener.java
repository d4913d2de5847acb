/*
 * Opens news search from the video channel manager. If the manager is in mode 1, it first drops to
 * mode 0 and refreshes the channel views and adapter. It then reports a usage event and starts
 * NewsSearchActivity with a slide transition.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.util.helper.UsageReporter;

class VideoChannelSearchClickListener implements View.OnClickListener {
    final VideoChannelManageActivity activity;

    VideoChannelSearchClickListener(VideoChannelManageActivity videoChannelManageActivity) {
        activity = videoChannelManageActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getMode() == 1) {
            activity.setMode(0);
            activity.refreshChannelViews();
            // The adapter may not exist yet; in that case only the views are refreshed.
            if (activity.channelAdapter != null) {
                activity.channelAdapter.setMode(activity.getMode());
                activity.channelAdapter.notifyDataSetChanged();
            }
        }
        UsageReporter.reportStats("14", null);
        Intent intent = new Intent(activity, NewsSearchActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
