/*
 * Loads a cached ad page from the app's files directory with JavaScript enabled. A private
 * WebViewClient tracks whether the main frame failed between page start and page finish. It then
 * reports that result to the dispose callback. Every link the page tries to follow is reported as
 * an ad click and blocked, so the ad page stays on screen.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * 开屏广告页：显示缓存的广告页面，页面加载完、广告被点击时通知使用者
 */
public class ScreenAdWebView extends WebView {

    /** Where the ad page is cached (ScreenAdManager stores it under this name). */
    private static final String AD_HTML_FILE = "screenad.html";

    private ScreenAdWebViewDispose mDispose;
    /**
     * Cleared at each page start and set by a main-frame error; onPageFinished turns it into the
     * isLoad flag.
     */
    private boolean mLoadFailed;

    public ScreenAdWebView(Context context) {
        super(context);
        init();
    }

    public ScreenAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenAdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new AdWebViewClient());
    }

    public void setOnPageFinishedDispose(ScreenAdWebViewDispose dispose) {
        mDispose = dispose;
    }

    /**
     * Shows the cached ad page.
     */
    public void showAD() {
        File file = new File(getContext().getFilesDir(), AD_HTML_FILE);
        // Reads the page from the files directory, under the name AD_HTML_FILE.
        loadUrl("file://" + file.getAbsolutePath());
    }

    private class AdWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            mLoadFailed = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // A failed sub-resource such as an image does not mark the page as failed.
            if (request.isForMainFrame()) {
                mLoadFailed = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mDispose != null) {
                // isLoad is true only if no main-frame error arrived since the last page start.
                mDispose.onPageFinished(view, url, !mLoadFailed);
            }
        }

        /**
         * A link followed from the ad page is an ad click; the page itself stays.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mDispose != null) {
                mDispose.onAdClicked();
            }
            // Returning true stops the WebView from navigating.
            return true;
        }
    }

    public interface ScreenAdWebViewDispose {
        /**
         * Called once the page finishes; isLoad false means the main frame failed.
         */
        void onPageFinished(WebView webView, String url, boolean isLoad);

        void onAdClicked();
    }
}
