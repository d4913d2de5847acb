/*
 * Handles a tap on a row's praise area. Both flags for the entity's URL are read from the
 * adapter's shared urlCache. If either is set, only a toast appears, so each URL takes a single
 * vote of either kind. Otherwise the listener sets the "zan_url_cache" flag, raises the stored
 * count by one, repaints the count and icon for the current mode, and calls sendRequest with the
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

class PraiseClickListener implements View.OnClickListener {
    final TextView countText;
    final ImageView icon;
    final NewsEntity entity;
    final BeautyListAdapter adapter;

    PraiseClickListener(BeautyListAdapter adapter, NewsEntity entity, TextView countText, ImageView icon) {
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
        // Setting the flag before anything else means a second tap ends in the early returns
        // above.
        adapter.urlCache.addToCache(entity.getUrl(), "zan_url_cache");
        // The count and icon change locally right away; sendRequest's outcome is not read here.
        entity.setPraisecnt("" + (Integer.parseInt(entity.getPraisecnt()) + 1));
        // Shows the raw number, not formatCount's short form, until the row is bound again; for
        // example 12345 reads "12345" now and in ten-thousands form after a redraw.
        countText.setText(String.valueOf(entity.getPraisecnt()));

        if (BaseApplication.isNightMode) {
            countText.setTextColor(AppContext.getColor(R.color.common_text_red_night));
            icon.setImageResource(R.drawable.beauty_item_parised_night);
        } else {
            countText.setTextColor(AppContext.getColor(R.color.common_text_red_day));
            icon.setImageResource(R.drawable.beauty_item_parised);
        }
        adapter.urlCache.sendRequest(ApiUrls.zanUrl, entity.getRowkey());
    }
}
