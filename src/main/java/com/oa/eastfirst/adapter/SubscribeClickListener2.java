/*
 * Toggles a subscription when the subscribe button in NewsListAdapter3 is tapped. The adapter's
 * shared subscribed flag decides between cancelling through the adapter and subscribing. Either
 * way, a usage stat is reported first, with a code that depends on fromType and subscribeType and
 * a value of "0" for cancel or "1" for subscribe. A successful subscribe updates the button and
 * reports an order statistic coded by fromType.
 */
package com.oa.eastfirst.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.api.AccountRequester;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;

class SubscribeClickListener2 implements View.OnClickListener {
    final NewsListAdapter3 adapter;
    final TextView subscribe;
    final String subscribeId;
    final NewsSearchInfo.NewsData newsData;

    SubscribeClickListener2(final NewsListAdapter3 adapter, final String subscribeId, final TextView subscribe, final NewsSearchInfo.NewsData newsData) {
        this.adapter = adapter;
        this.subscribeId = subscribeId;
        this.subscribe = subscribe;
        this.newsData = newsData;
    }

    @Override
    public void onClick(final View view) {
        // The flag lives on the adapter, not on each item, so every listener built by that adapter
        // sees the same state.
        if (this.adapter.subscribed) {
            // fromType 1 and 3 have their own codes. Other sources are split by whether
            // subscribeType is empty.
            if (this.adapter.fromType == 1) {
                UsageReporter.reportStats("70", "0");
            }
            else if (this.adapter.fromType == 3) {
                UsageReporter.reportStats("66", "0");
            }
            else if (TextUtils.isEmpty(this.adapter.subscribeType)) {
                UsageReporter.reportStats("39", "0");
            }
            else {
                UsageReporter.reportStats("65", "0");
            }
            this.adapter.cancelSubscribe(this.subscribeId, this.subscribe);
        }
        else {
            if (this.adapter.fromType == 1) {
                UsageReporter.reportStats("70", "1");
            }
            else if (this.adapter.fromType == 3) {
                UsageReporter.reportStats("66", "1");
            }
            else if (TextUtils.isEmpty(this.adapter.subscribeType)) {
                UsageReporter.reportStats("39", "1");
            }
            else {
                UsageReporter.reportStats("65", "1");
            }
            // With 50 or more entries in subscribedList, a toast is shown and nothing is
            // subscribed, although the stat above has already been sent.
            if (this.adapter.subscribedList.size() >= 50) {
                AppContext.showToast("\u4eb2\uff0c\u8ba2\u9605\u6761\u6570\u8fc7\u591a\uff01");
            }
            else {
                // Set before subscribe is called, so a quick second tap goes to the cancel branch.
                this.adapter.subscribed = true;
                NewsSearchInfo.NewsData data = this.newsData;
                this.adapter.subscribe(data.getTitle());
                this.subscribe.setText("\u53d6\u6d88");
                this.subscribe.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
                AppContext.showToast("\u8ba2\u9605\u6210\u529f");
                // The code passed depends on fromType: 3 gives 16, 1 gives 11, 4 gives 15 with
                // subscribeType as the last argument, and any other value gives 14.
                if (this.adapter.fromType == 3) {
                    AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 16, this.subscribeId, 1, "");
                }
                else if (this.adapter.fromType == 1) {
                    AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 11, this.subscribeId, 1, "");
                }
                else if (this.adapter.fromType == 4) {
                    AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 15, this.subscribeId, 1, this.adapter.subscribeType);
                    // Only for fromType 4: a logged-in user's account data is requested again and
                    // delivered to the adapter's dataCallback.
                    if (AccountManager.getInstance(this.adapter.context).isLoggedIn()) {
                        new AccountRequester().requestAccount(this.adapter.context, this.adapter.dataCallback);
                    }
                }
                else {
                    Log.e("tag", "from===>" + this.adapter.fromType + "  " + this.adapter.viewMode);
                    AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, 14, this.subscribeId, 1, "");
                }
            }
        }
    }
}
