/*
 * Watches page load progress. Once a page reaches 100 percent and has a non-empty title, it uses
 * that title to decide whether the mall page is reachable, then updates the error view and hides
 * loading.
 */
package com.oa.eastfirst.fragemnt;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.yunnan.toutiao.R;

/**
 * WebView Chrome 客户端
 */
class MallWebChromeClient extends WebChromeClient {

    final WebMallFragment fragment;

    MallWebChromeClient(WebMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The network is first assumed to be available, and any of the title checks below can
        // clear that. A page with an empty title sets the flag but neither shows the error view
        // nor hides loading.
        if (newProgress == 100) {
            fragment.networkAvailable = true;
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // isAdded and getActivity are checked first because getString needs the fragment
                // to be attached to an activity.
                if (fragment.isAdded() && fragment.getActivity() != null && (fragment.getString(R.string.can_not_find_webview).equals(title) || fragment.getString(R.string.can_not_find_webview02).equals(title))) {
                    fragment.networkAvailable = false;
                }
                if (WebMallFragment.pageNotAvailableTitle.equalsIgnoreCase(title) || title.contains(WebMallFragment.autoLoginPath)) {
                    fragment.networkAvailable = false;
                }
                fragment.showNetworkError();
                fragment.hideLoading();
            }
        }
    }
}
