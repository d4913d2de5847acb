package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.pay.PayUrlHandler;
import com.oa.eastfirst.support.SignedUrlBuilder;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.JavaScriptHelper;

/**
 * A web page for the points mall and the pages it links (banners, messages, rules). Extras: "url",
 * "source" (one of the SOURCE_ constants), "rurl" (the mall page to return to after the automatic
 * mall login) and "html" (shown instead of a url for SOURCE_RULE).
 */
public class IntegralActivity extends BaseActivity {
    public static final String SOURCE_RULE = "rule";
    public static final String SOURCE_DIALOG = "dialog";
    public static final String SOURCE_MESSAGE = "message";
    public static final String SOURCE_BANNER = "banner";

    static final String NEW_WEBVIEW_PARAM = "&m_action=newWebViewWithUrl";
    static final String ALIPAY_RECHARGE_PATH = "/recharge/alipay";

    WebView webView;
    boolean loading;
    String payType;
    String mallUrl;
    String returnUrl;
    private String source;
    private LinearLayout webContainer;
    private View errorLayout;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        titleText = (TextView) findViewById(R.id.tv_title);
        webContainer = (LinearLayout) findViewById(R.id.ll_webcontent);
        errorLayout = findViewById(R.id.layout_loading_error);
        findViewById(R.id.iv_back).setOnClickListener(new IntegralBackListener(this));
        errorLayout.setOnClickListener(new IntegralLoadClickListener(this));
        setupWebView();

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        source = intent.getStringExtra("source");
        returnUrl = intent.getStringExtra("rurl");
        if (SOURCE_RULE.equals(source)) {
            webView.loadDataWithBaseURL(null, intent.getStringExtra("html"), "text/html", "utf-8", null);
        } else if (SOURCE_BANNER.equals(source) && !TextUtils.isEmpty(returnUrl)) {
            // The mall logs in first and then goes to rurl.
            SignedUrlBuilder.getInstance(this).fetchSignedUrl(MallUrls.autoLoginUrl, new IntegralRechargeCallback(this));
        } else if (TextUtils.isEmpty(url)) {
            SignedUrlBuilder.getInstance(this).fetchSignedUrl(MallUrls.autoLoginUrl, new IntegralUrlCallback(this));
        } else {
            mallUrl = url;
            webView.loadUrl(mallUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = new WebView(this);
        // Shown by IntegralShowWebRunnable once a page has finished.
        webView.setVisibility(View.INVISIBLE);
        webContainer.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        new JavaScriptHelper(this).addJsInterface(webView);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleText.setText(title);
            }
        });
    }

    /** Signs in to the mall again and reloads it; the recharge page again when that was open. */
    void load() {
        loading = true;
        errorLayout.setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);
        SignedUrlBuilder.getInstance(this).fetchSignedUrl(MallUrls.autoLoginUrl, new IntegralPaymentCallback(this));
    }

    void showError() {
        webContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps the mall's links in this page: a link asking for a new page opens another
     * IntegralActivity, an apk goes to the system, the alipay recharge page marks payType; an Alipay
     * order url goes to PayUrlHandler.
     */
    static class WebPageClient extends WebViewClient {
        final IntegralActivity activity;
        private final PayUrlHandler payUrlHandler;

        WebPageClient(IntegralActivity activity) {
            this.activity = activity;
            payUrlHandler = new PayUrlHandler(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An Alipay H5 order url is paid through the Alipay SDK.
            if (payUrlHandler.handlePayUrl(view, url)) {
                return true;
            }
            if (url.contains(NEW_WEBVIEW_PARAM)) {
                Intent intent = new Intent(activity, IntegralActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (url.endsWith(".apk")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                if (url.contains(ALIPAY_RECHARGE_PATH)) {
                    activity.payType = "alipay";
                }
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppContext.runOnUiThread(new IntegralShowWebRunnable(this));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            activity.showError();
        }
    }
}
