/*
 * Handles a tap on a subscribed channel row. It clears the title's selected flag, asks the adapter
 * to redraw, removes the channel through the adapter's manager, shows a short toast, and sends a
 * usage report plus an account statistic carrying the channel name. On redraw, the row's icon
 * depends on membership in subscribeTitles, not on the selected flag.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.Toast;

import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.UsageReporter;

/**
 * 取消订阅按钮监听器
 */
class UnsubscribeClickListener implements View.OnClickListener {
    final SubscribeListAdapter adapter;
    final TitleInfo info;

    UnsubscribeClickListener(SubscribeListAdapter searchListAdapter, TitleInfo hotTitle2) {
        adapter = searchListAdapter;
        info = hotTitle2;
    }

    @Override
    public void onClick(View v) {
        info.setSelected(0);
        adapter.notifyDataSetChanged();
        adapter.manager.removeChannel(info);
        MToast.showToast(adapter.contex, "取消订阅", Toast.LENGTH_SHORT);
        UsageReporter.reportStats("85", "0");
        AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 15, info.getName(), 0, "");
    }
}
