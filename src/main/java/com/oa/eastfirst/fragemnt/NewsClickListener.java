/*
 * Click listener that ignores which view was clicked and passes every click to the news fragment's
 * handleClick.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

/**
 * 将点击事件转发给 NewsFragment
 */
class NewsClickListener implements View.OnClickListener {

    final NewsFragment fragment;

    NewsClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleClick();
    }
}
