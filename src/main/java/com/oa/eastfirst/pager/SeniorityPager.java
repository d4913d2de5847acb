package com.oa.eastfirst.pager;

import android.app.Activity;
import android.view.View;

import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.view.NewsRankView;

/**
 * 排行榜页: the news rank lists.
 */
public class SeniorityPager extends BasePager {

    private Activity activity;
    private NewsRankView newsRankView;

    public SeniorityPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Hides the title bar and adds the rank view only on the first call.
     */
    @Override
    public void initData() {
        rl_title.setVisibility(View.GONE);
        if (newsRankView == null) {
            newsRankView = new NewsRankView(activity);
            fl_content.addView(newsRankView);
        }
    }

    public void updateNight() {
        if (null != newsRankView) {
            newsRankView.updateNightView();
        }
    }
}
