/*
 * Handles a tap on a row's trample area, mirroring the praise listener. Both flags for the
 * entity's URL are read from the adapter's shared urlCache, and if either is set only a toast
 * appears. Otherwise the listener sets the "cai_url_cache" flag, raises the stored trample count
 * by one, repaints the count and icon for the current mode, and calls sendRequest with the
 * entity's rowkey.
 */
package com.oa.eastfirst.beauty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.util.AppContext;

class TrampleClickListener implements View.OnClickListener {
    final TextView countText;
    final ImageView icon;
    final NewsEntity entity;
    final BeautyListAdapter adapter;

    TrampleClickListener(BeautyListAdapter adapter, NewsEntity entity, TextView countText, ImageView icon) {
        this.adapter = adapter;
        this.entity = entity;
        this.countText = countText;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        boolean isZaned = adapter.urlCache.isCached(entity.getUrl(), "zan_url_cache");
        boolean isCaied = adapter.urlCache.isCached(entity.getUrl(), "cai_url_cache");
        if (isZaned) {
            AppContext.showToast(AppContext.getString(R.string.you_have_prarised));
            return;
        }
        if (isCaied) {
            AppContext.showToast(AppContext.getString(R.string.you_have_trampled));
            return;
        }
        // Setting the flag first makes any repeat tap end in the early returns above.
        adapter.urlCache.addToCache(entity.getUrl(), "cai_url_cache");
        // The count and icon change locally at once; sendRequest's outcome is not read.
        entity.setTramplecnt("" + (Integer.parseInt(entity.getTramplecnt()) + 1));
        // Shows the raw number rather than formatCount's short form, which appears only after the
        // row is bound again.
        countText.setText(String.valueOf(entity.getTramplecnt()));
        if (BaseApplication.isNightMode) {
            countText.setTextColor(AppContext.getColor(R.color.common_text_red_night));
            icon.setImageResource(R.drawable.beauty_item_trampled_night);
        } else {
            countText.setTextColor(AppContext.getColor(R.color.common_text_red_day));
            icon.setImageResource(R.drawable.beauty_item_trampled);
        }
        adapter.urlCache.sendRequest(ApiUrls.caiUrl, entity.getRowkey());
    }
}
