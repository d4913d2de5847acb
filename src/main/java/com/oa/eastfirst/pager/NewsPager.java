/*
 * Wraps a NewsView in the base pager's content frame and forwards night-mode, sign and channel
 * refresh calls to it; rl_title is not touched here, unlike the pagers that hide it.
 */
package com.oa.eastfirst.pager;

import android.support.v4.app.FragmentActivity;

import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.view.NewsView;

public class NewsPager extends BasePager
{
    private FragmentActivity activity;
    private NewsView newsView;

    public NewsPager(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public void initData() {
        // The view is created and added only once; later calls just reapply the night styling
        // below.
        if (null == newsView) {
            newsView = new NewsView(activity);
            fl_content.addView(newsView);

        }
        newsView.updateNightView();
    }

    public void updateNight() {
        if (null != newsView) {
            newsView.updateNightView();
        }
    }

    /**
     * This method and the three after it call newsView directly, so initData must have run first.
     */
    public void updateSignView() {
        newsView.updataSignView(PageHolder.page);
    }

    public void refreshChannel() {
        newsView.refreshChannel();
    }

    public void refreshCurrentPage() {
        newsView.refreshCurrentPage();
    }

    public void refreshChannelFailure() {
        newsView.refreshChannelFailue();
    }
}
