/*
 * Click handler for the mall page's loading-error layout that rebuilds the web view and loads the
 * page again.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

import cn.yunnan.toutiao.R;

/**
 * 加载错误页面的点击事件
 */
class MallErrorClickListener implements View.OnClickListener {

    final WebMallFragment fragment;

    MallErrorClickListener(WebMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The old web view is destroyed before a new one is set up and the URL loaded into it;
        // clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.layout_loading_error:
                fragment.destroyWebView();
                fragment.setupWebView();
                fragment.loadUrl();
                break;
            default:
                break;

        }
    }
}
