/*
 * Click handler for one item's trample button, which allows a single vote per URL. If the URL is
 * already in the praise or trample cache, a toast explains and nothing changes. Otherwise the URL
 * is cached, the count text and icon are updated in place, and the rowkey is sent to
 * ApiUrls.caiUrl.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.util.AppContext;

class TrampleClickListener implements View.OnClickListener {
    final BeautyListAdapter adapter;
    final BeautyInfo info;
    final TextView countView;
    final ImageView iconView;

    TrampleClickListener(BeautyListAdapter adapter, BeautyInfo info, TextView countView, ImageView iconView) {
        this.adapter = adapter;
        this.info = info;
        this.countView = countView;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        // Praise is checked first, so a URL found in both caches shows the praised toast.
        boolean praised = adapter.cacheStore.isCached(info.getUrl(), "zan_url_cache");
        boolean trampled = adapter.cacheStore.isCached(info.getUrl(), "cai_url_cache");
        if (praised) {
            AppContext.showToast(AppContext.getString(R.string.you_have_prarised));
        } else if (trampled) {
            AppContext.showToast(AppContext.getString(R.string.you_have_trampled));
        } else {
            // Caching before anything else means any later tap on this URL takes the trampled
            // branch.
            adapter.cacheStore.addToCache(info.getUrl(), "cai_url_cache");
            // The count rises locally without waiting for the server, e.g. 7 becomes 8 in both
            // info and the text view.
            int trampleCount = info.getTramplecnt() + 1;
            info.setTramplecnt(trampleCount);
            countView.setText(String.valueOf(info.getTramplecnt()));
            if (BaseApplication.isNightMode) {
                iconView.setImageResource(R.drawable.beauty_item_trampled_night);
            } else {
                iconView.setImageResource(R.drawable.beauty_item_trampled);
            }

            // 上传服务器
            adapter.cacheStore.sendRequest(ApiUrls.caiUrl, info.getRowkey());
        }
    }

}
