/*
 * Handles taps on a row's subscribe toggle, choosing a branch by the entry's isSubscribt flag. A
 * value of 1 goes to the adapter's cancelSubscribe. Any other value subscribes, unless the
 * adapter's subscribedChannels already holds 50 or more, in which case only a toast is shown. A
 * successful subscribe sets the flag, calls the adapter's subscribe, switches the toggle to the
 * cancel icon and reports the action with 1.
 */
package com.oa.eastfirst.adapter.subscribe;

import android.view.View;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.bean.SubscribeSecondLevelInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.UsageReporter;

class SubscribeClickListener implements View.OnClickListener{

    final SubscribeSecondLevelInfo info;
    final SubscribeCatalogAdapter.ViewHolder holder;
    final String title;
    final SubscribeCatalogAdapter adapter;

    SubscribeClickListener(SubscribeCatalogAdapter adapter,SubscribeSecondLevelInfo info, SubscribeCatalogAdapter.ViewHolder holder, String title){

        this.adapter = adapter;
        this.info = info;;
        this.holder = holder;
        this.title = title;
    }

    @Override
    public void onClick(View view) {

        if(info.getIsSubscribt()==1){//取消订阅
            adapter.cancelSubscribe(info,holder.subView);
            UsageReporter.reportStats("61", "0");
        }else{//订阅
            // The usage stat is sent before the limit check, so a tap refused at 50 channels is
            // still counted.
            UsageReporter.reportStats("61", "1");
            if(adapter.subscribedChannels.size()>=50){//超过订阅数
                AppContext.showToast("亲，订阅条数过多！");
            }else{
                // The flag is set before the store is updated, so the next tap on this row takes
                // the cancel branch.
                info.setIsSubscribt(1);
                adapter.subscribe(info);


                holder.subView.setText("");
                boolean isNight = BaseApplication.isNightMode;
                if(isNight){
                    holder.subView.setTextColor(AppContext.getColor(R.color.sub_catalog_detail_night));
                    holder.subView.setCompoundDrawablesWithIntrinsicBounds(adapter.cancelNightDrawable,null,null,null);
                }else{
                    holder.subView.setTextColor(AppContext.getColor(R.color.sub_catalog_detail_day));
                    holder.subView.setCompoundDrawablesWithIntrinsicBounds(adapter.cancelDayDrawable,null,null,null);
                }

                AppContext.showToast("订阅成功");
                String maintype = info.getMaintype();
                AccountReporter.reportSingleStatistic(ApiUrls.orderStatUrl, adapter.fromType, title, 1, maintype);
            }

        }

    }

}
