/*
 * Handles the read screen's clicks. Back finishes the screen through onBackPressed. The download
 * area reports a usage stat and opens OffLineDownloadActivity with the filtered channel list.
 */
package com.oa.eastfirst.activity.offline;

import android.content.Intent;
import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.util.helper.UsageReporter;

class ReadClickListener implements View.OnClickListener {
	final OffLineReadActivity activity;

	ReadClickListener(OffLineReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			activity.onBackPressed();
			break;
		case R.id.layout_download:
			UsageReporter.reportStats("48", null);
			Intent offLineDownloadIntent = new Intent(activity,
					OffLineDownloadActivity.class);
			// filterChannels can return null, and the download screen then starts with no channel
			// list.
			offLineDownloadIntent.putExtra("userChannelList", activity.filterChannels(activity.channels));
			activity.startActivity(offLineDownloadIntent);
			break;
		default:
			break;
		}
	}
}
