/*
 * Handles a tap on a beauty item's praise button. The item's URL is checked against two named
 * caches in the adapter's cacheStore, and only an item found in neither gets praised. A praise
 * records the URL in the praise cache, raises the shown count, swaps the icon for the night or day
 * praised drawable, and sends the item's rowkey to ApiUrls.zanUrl.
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

class PraiseClickListener implements View.OnClickListener {
    final BeautyListAdapter adapter;
    final BeautyInfo beautyInfo;
    final ImageView iv_beauty_praise;
    final TextView tv_beauty_parise_num;

    PraiseClickListener(final BeautyListAdapter adapter, final BeautyInfo beautyInfo, final TextView tv_beauty_parise_num, final ImageView iv_beauty_praise) {
        this.adapter = adapter;
        this.beautyInfo = beautyInfo;
        this.tv_beauty_parise_num = tv_beauty_parise_num;
        this.iv_beauty_praise = iv_beauty_praise;
    }

    @Override
    public void onClick(final View view) {
        // Both lookups use the same URL key. When both are present, an earlier praise wins over a
        // trample.
        final boolean praised = this.adapter.cacheStore.isCached(this.beautyInfo.getUrl(), "zan_url_cache");
        final boolean trampled = this.adapter.cacheStore.isCached(this.beautyInfo.getUrl(), "cai_url_cache");
        if (praised) {
            AppContext.showToast(AppContext.getString(R.string.you_have_prarised));
        }
        else if (trampled) {
            AppContext.showToast(AppContext.getString(R.string.you_have_trampled));
        }
        else {
            // The URL is cached before the request is sent, so a second tap shows the
            // already-praised toast even if the request has not finished.
            this.adapter.cacheStore.addToCache(this.beautyInfo.getUrl(), "zan_url_cache");
            // The count changes only locally, e.g. 41 becomes 42 and the label shows "42".
            this.beautyInfo.setPraisecnt(1 + this.beautyInfo.getPraisecnt());
            this.tv_beauty_parise_num.setText(String.valueOf(this.beautyInfo.getPraisecnt()));
            if (BaseApplication.isNightMode) {
                this.iv_beauty_praise.setImageResource(R.drawable.beauty_item_parised_night);
            }
            else {
                this.iv_beauty_praise.setImageResource(R.drawable.beauty_item_parised);
            }
            this.adapter.cacheStore.sendRequest(ApiUrls.zanUrl, this.beautyInfo.getRowkey());
        }
    }
}
