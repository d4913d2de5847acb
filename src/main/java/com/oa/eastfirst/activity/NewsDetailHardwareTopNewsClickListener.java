/*
 * Handles taps on hot-news rows: special row types go to the presenter, and ordinary items open as
 * news.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.view.OnClickListener;

class NewsDetailHardwareTopNewsClickListener implements OnClickListener {
    final NewsDetailHardwareActivity activity;

    NewsDetailHardwareTopNewsClickListener(NewsDetailHardwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Object obj) {
        TopNewsInfo info = (TopNewsInfo) obj;
        String type = info.getType();
        // The index is 1-based, so the first row gives "1". If the item is not in hotNewsList,
        // indexOf returns -1 and the index becomes 0.
        int index = activity.hotNewsList.indexOf(info) + 1;
        if ("expand".equals(type)) {
            activity.presenter.expand();
        } else if ("loadToMain".equals(type)) {
            activity.presenter.loadToMain();
        } else {
            String source = activity.presenter.getNewsType();
            NewsJumpUtils.openNews(activity, info, "" + index, source, "newsDetailNews");
        }
    }
}
