/*
 * Handles clicks for BeautyWebActivity: the back image acts as Back, and tapping the no-network
 * view shows the web view again and reloads the activity's url.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.yunnan.toutiao.R;

class BeautyWebClickListener implements View.OnClickListener {

	final BeautyWebActivity activity;

	BeautyWebClickListener(BeautyWebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			activity.onBackPressed();
			break;
		case R.id.ll_not_network: 
			activity.webView.setVisibility(View.VISIBLE);
			activity.noNetworkView.setVisibility(View.INVISIBLE);
			activity.webView.loadUrl(activity.url);
			break;
		default:
			break;
		}
	}

}
