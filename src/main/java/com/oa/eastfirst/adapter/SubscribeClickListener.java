/*
 * Subscribes to a channel when its view is clicked. The tap is refused with a toast once the
 * adapter already holds 50 subscribed titles, and it is ignored if the title is already among
 * them. Otherwise the title is marked selected, the list is redrawn, the channel is inserted
 * through the adapter's manager with argument 2, and usage and subscription statistics are
 * reported.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.Toast;

import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;

class SubscribeClickListener implements View.OnClickListener {
	final TitleInfo titleInfo;
	final SubscribeListAdapter adapter;

	SubscribeClickListener(SubscribeListAdapter subscribeListAdapter,
			TitleInfo titleInfo) {
		adapter = subscribeListAdapter;
		this.titleInfo = titleInfo;
	}

	@Override
	public void onClick(View v) {
		int size = adapter.subscribeTitles.size();
		if (size >= 50) {
			AppContext.showToast("亲，订阅条数过多！");
			return;
		}
		
		// contains relies on TitleInfo.equals, so that method decides what counts as already
		// subscribed.
		if(adapter.subscribeTitles.contains(titleInfo)){
			return;
		}else{
			titleInfo.setSelected(1);
			adapter.notifyDataSetChanged();
			adapter.manager.insertChannel(titleInfo, 2);
			MToast.showToast(adapter.contex, "订阅成功", Toast.LENGTH_SHORT);
			UsageReporter.reportStats("85", "1");
			AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 1, titleInfo.getName(), 1, "");
		}
	}
}
