package com.oa.eastfirst.fragemnt;

import android.view.View;

/**
 * The loading view is shown on start and hidden on both end and cancel, so an interrupted
 * animation also hides it.
 */
class LoadingAnimatorListener implements com.c.a.a_2.a_3 {
    /**
     * Held so the callbacks can toggle this fragment's loading view.
     */
    final NewsFragment fragment;
    LoadingAnimatorListener(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    /*动画开始*/
    @Override
    public void a(com.c.a.a_2 animation) {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    /*动画结束*/
    @Override
    public void b(com.c.a.a_2 animation) {
        fragment.loadingView.setVisibility(View.GONE);
    }

    /*动画取消*/
    @Override
    public void c(com.c.a.a_2 animation) {
        fragment.loadingView.setVisibility(View.GONE);
    }

    /*动画重复*/
    @Override
    public void d(com.c.a.a_2 animation) {
    }
}
