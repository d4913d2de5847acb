/*
 * Routes every link the mall web view tries to open. Special schemes start other activities or
 * trigger JavaScript calls through the fragment's jsHelper, apk links go to the system, and all
 * other links load in place.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.util.AppContext;

/**
 * WebView 客户端
 */
class MallWebViewClient extends WebViewClient {

    final WebMallFragment fragment;

    MallWebViewClient(WebMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The checks run in order and the first match wins. A URL holding the new-web-view
        // parameter opens in IntegralActivity, with the URL passed as an extra.
        if (url.contains(WebMallFragment.newWebViewParam)) {
            Intent intent = new Intent(AppContext.getContext(), IntegralActivity.class);
            intent.putExtra(WebMallFragment.urlKey, url);
            fragment.startActivity(intent);
        } else if (WebMallFragment.newWebViewScheme.equals(url)) {
            fragment.jsHelper.callJs(view, WebMallFragment.newWebViewAction, true);
        } else if (WebMallFragment.backToLastViewScheme.contains(url)) {
            // 不做处理
        } else if (WebMallFragment.goToViewScheme.contains(url)) {
            fragment.jsHelper.callJs(view, WebMallFragment.goToViewAction, true);
        } else if (WebMallFragment.backToNotWebViewScheme.contains(url)) {
            // Goes back to MainActivity, clearing any activities above it, with type 1 as an
            // extra.
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(WebMallFragment.typeKey, 1);
            fragment.startActivity(intent);
        } else if (WebMallFragment.shareScheme.contains(url)) {
            fragment.jsHelper.callJs(view, WebMallFragment.shareAction, true);
        } else {
            // Apk links go to an ACTION_VIEW intent instead of loading in the web view.
            if (url.endsWith(WebMallFragment.apkSuffix)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                fragment.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
        }
        // Returning true tells WebView that the app handled every URL itself, which is why
        // ordinary links are loaded explicitly above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any reported load error marks the network as unavailable and shows the error view.
        fragment.networkAvailable = false;
        fragment.showNetworkError();
    }
}
