package com.oa.eastfirst.fragemnt;

import android.view.View;

/**
 * View 动画执行监听器
 */
class VideoAnimatorListener implements com.c.a.a_2.a_3 {

    final VideoFragment fragment;

    VideoAnimatorListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.c.a.a_2 animation) {
        // a makes notifyLayout visible; b and c both hide it; d does not touch visibility.
        fragment.notifyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(com.c.a.a_2 animation) {
        fragment.notifyLayout.setVisibility(View.GONE);
    }

    @Override
    public void c(com.c.a.a_2 animation) {
        fragment.notifyLayout.setVisibility(View.GONE);
    }

    @Override
    public void d(com.c.a.a_2 animation) {

    }
}
