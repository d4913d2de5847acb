/*
 * Hosts an in-app mall page in a WebView built in code. loadUrl shows the loading animation and
 * asks SignedUrlBuilder for a signed form of MallUrls.autoLoginUrl, with MallUrlCallback getting
 * the result. The WebView is destroyed, rebuilt and reloaded in onResume once more than thirty
 * minutes have passed since the stored "lastMallUrl" time. The same happens on NotifyCenter codes
 * 2, 0 and 48. The same client objects are attached to every new WebView.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.DeviceUtil;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ImeiWhitelist;
import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.SignedUrlBuilder;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.JavaScriptHelper;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.util.Observable;
import java.util.Observer;

/**
 * In-app mall fragment
 */
public class WebMallFragment extends Fragment implements Observer {
    /**
     * Created by setupWebView and set to null by destroyWebView; every rebuild here calls the two
     * as a pair.
     */
    WebView webView;
    String url;
    /**
     * Defaults to false and is read by showNetworkError. This class never assigns it.
     */
    boolean networkAvailable;
    private LinearLayout webContainer;
    private LinearLayout errorLayout;
    private TextView errorText;
    private ImageView errorIcon;
    static String pageNotAvailableTitle = "Webpage not available";
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private View nightShade;
    private View rootView;
    private WebSettings webSettings;
    static String newWebViewScheme = "js-m-action://newWebViewWithUrl";
    static String backToLastViewScheme = "js-m-action://backToLastView";
    static String goToViewScheme = "js-m-action://goToViewWithTag";
    static String backToNotWebViewScheme = "js-m-action://backToNotWebView";
    static String shareScheme = "js-m-action://shareWithWebdata";
    static String newWebViewParam = "&m_action=newWebViewWithUrl";
    static String newWebViewAction = "newWebViewWithUrl";
    static String goToViewAction = "goToViewWithTag";
    static String shareAction = "shareWithWebdata";
    static String apkSuffix = ".apk";
    static String typeKey = "type";
    static String urlKey = "url";
    JavaScriptHelper jsHelper;
    static String autoLoginPath = "autoLogin/login";
    /**
     * Taken from the loading icon's background in bindViews. Until then it is null, and
     * showLoading and hideLoading do nothing.
     */
    private AnimationDrawable frameAnimation;

    public static WebMallFragment newInstance() {
        return new WebMallFragment();
    }

    /**
     * Created once with the fragment; setupWebView attaches these same objects to each new
     * WebView.
     */
    private WebViewClient webViewClient = new MallWebViewClient(this);

    private WebChromeClient chromeClient = new MallWebChromeClient(this);
    private View.OnClickListener errorClickListener = new MallErrorClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            NotifyCenter.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);
            bindViews(rootView);
            // The page loads only on first inflation; a reused root view keeps its current page.
            loadUrl();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @SuppressLint("InlinedApi")
    private void bindViews(View view) {
        nightShade = view.findViewById(R.id.view_night_shade);
        webContainer = (LinearLayout) view.findViewById(R.id.ll_webcontent);
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_loading_error);
        loadingLayout = (LinearLayout) view.findViewById(R.id.layout_loading);
        errorLayout.setOnClickListener(errorClickListener);
        errorText = (TextView) view.findViewById(R.id.tv_loading_error);
        errorIcon = (ImageView) view.findViewById(R.id.iv_loading_error);
        loadingIcon = (ImageView) view.findViewById(R.id.iv_loading);
        // The loading icon's background must be an AnimationDrawable, or this cast throws.
        frameAnimation = (AnimationDrawable) loadingIcon.getBackground();
        setupWebView();
        applyNightMode();
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    final void setupWebView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(getActivity());
        webContainer.removeAllViews();
        webContainer.addView(webView, layoutParams);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(false);

        jsHelper = new JavaScriptHelper(getActivity());
        jsHelper.addJsInterface(webView);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void applyNightMode() {
        // BaseApplication.isNightMode selects the night look: the shade is shown and night
        // colors are used.
        if (BaseApplication.isNightMode) {
            nightShade.setVisibility(View.VISIBLE);
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_night);
            errorText.setTextColor(AppContext.getColor(R.color.color_3));
        } else {
            nightShade.setVisibility(View.GONE);
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_day);
            errorText.setTextColor(AppContext.getColor(R.color.color_7));
        }
    }

    @SuppressLint("NewApi")
    final void loadUrl() {
        // The loading animation starts before the signed URL request is sent.
        showLoading();
        // Request the mall page URL
        String mallUrl = MallUrls.autoLoginUrl;
        SignedUrlBuilder.getInstance(AppContext.getContext()).fetchSignedUrl(mallUrl, new MallUrlCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored value is a millisecond time. When more than 1,800,000 ms (30 minutes) have
        // passed, or nothing was stored (0), the view is rebuilt and reloaded. For example, a time
        // from 31 minutes ago triggers a reload and one from 29 minutes ago does not.
        long lastTime = PreferenceUtil.getLong(getActivity(), "lastMallUrl", 0L);
        if (System.currentTimeMillis() - lastTime > 1800000L) {
            destroyWebView();
            setupWebView();
            loadUrl();
        }
    }

    /**
     * Show loading
     */
    private void showLoading() {
        // Also hides the error layout, so only the loading animation is visible.
        if (frameAnimation != null) {
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            frameAnimation.start();
        }
    }

    /**
     * Hide loading
     */
    final void hideLoading() {
        if (frameAnimation != null) {
            loadingLayout.setVisibility(View.GONE);
            frameAnimation.stop();
        }
    }

    public void showNetworkError() {
        // When networkAvailable is true, the web content is shown; otherwise the error layout with
        // the network-error icon and text replaces it.
        if (networkAvailable) {
            webContainer.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            webContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(R.drawable.load_network_error);
            errorText.setText(AppContext.getString(R.string.load_network_error));
        }
    }

    /**
     * Destroy web
     */
    final void destroyWebView() {
        // Detaches the view, stops loading, clears its children, then destroys it. Any exception,
        // such as a null webView on a second call, is printed and swallowed.
        try {
            webContainer.removeAllViews();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception catchE) {
            catchE.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first, pairing with the addObserver in onCreateView, then tears down the
        // WebView.
        NotifyCenter.getInstance().deleteObserver(this);
        destroyWebView();
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be a NotifyMsgEntity; any other payload throws ClassCastException.
        NotifyMsgEntity entity = (NotifyMsgEntity) arg;
        int code = entity.getCode();
        if (code == 17) {
            // Switch between day/night
            applyNightMode();
        } else if (code == 2 || code == 0 || code == 48) {
            // These codes rebuild the WebView and reload it, the same steps as the thirty-minute
            // path in onResume.
            destroyWebView();
            setupWebView();
            loadUrl();
        }
    }

    @SuppressLint("NewApi")
    public void copyToClipboard(Context context, String content) {
        // Copies only when the device id is in ImeiWhitelist or PinyinUtils.checkAccess returns
        // true. Below HONEYCOMB nothing is copied, and exceptions are printed and swallowed.
        if (ImeiWhitelist.isInWhitelist(DeviceUtil.getDeviceId())
                || PinyinUtils.checkAccess(context, null)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboardManager =
                            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple text", content);
                    clipboardManager.setPrimaryClip(clipData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
