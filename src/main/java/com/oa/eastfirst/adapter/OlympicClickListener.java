/*
 * Handles a click on the Olympic entry: if the owning NewsListAdapter holds Olympic info, it
 * records a usage stat and opens that info's URL with the adapter's activity and title type.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.helper.UsageReporter;

class OlympicClickListener implements View.OnClickListener {

    final NewsListAdapter owner;

    OlympicClickListener(NewsListAdapter newsListAdapter) {
        this.owner = newsListAdapter;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens while aoYunInfo is null.
        if (owner.aoYunInfo != null) {
            UsageReporter.reportStats("153", "");//奥运点击统计
            NewsJumpUtils.openNews(owner.activity,
                    owner.titleInfo.getType(),
                    owner.aoYunInfo.getUrl(), "olympic");
        }
    }
}
