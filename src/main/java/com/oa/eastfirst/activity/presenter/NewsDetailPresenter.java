package com.oa.eastfirst.activity.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.activity.NewsDetailImageGalleryActivity;
import com.oa.eastfirst.activity.view.NewsDetailView;
import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.api.NewsListLoader;
import com.oa.eastfirst.api.PageBuilder;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.UsageReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the article screen: loads the article (preloaded HTML or the article URL) into its
 * WebView, tracks load progress and errors, records the read, loads the related news and handles
 * favourite, share, comment and font-size actions.
 */
public class NewsDetailPresenter {
    /** Related news rows shown before the "expand" row. */
    private static final int HOT_NEWS_FOLDED = 5;
    /** Font sizes cycled by the config button; 17 is the app's default text size. */
    public static final int[] TEXT_SIZES = {15, 17, 19, 21};

    Activity context;
    Handler handler;
    NewsDetailView detailView;
    WebView webView;
    TopNewsInfo newsInfo;
    String newsUrl;
    String newsType;
    String newsIndex;
    String title;
    String fromType;
    /** Offline reading: the page comes from local files and errors are shown at once. */
    boolean localMode;
    int maxProgress;
    boolean loadReported;
    boolean titleReceived;
    /** The header/footer/extras still wait for the preloaded page to show. */
    boolean pendingAction;
    boolean contentHostLoaded;
    boolean pageLoadOk;
    boolean pageLoaded;
    String htmlContent;
    String cachedHtml;
    String newsContent;
    /** Related news delivered by NewsListLoader (see CommentCallback). */
    List<TopNewsInfo> commentList = new ArrayList<TopNewsInfo>();
    List<String> imageList = new ArrayList<String>();
    Dialog imageSaveDialog;
    View imageSaveView;
    View contentView;
    int contentViewMaxHeight;

    private boolean isFavorite;
    private boolean hotNewsExpanded;
    private String positionKey;
    private ShareRewardPresenter shareMenu;
    /** The article's comments: first page, posting and likes (see ReviewView). */
    private NewsCommentPresenter commentPresenter;
    private ReviewView reviewView;
    /** The first page of comments has come (set by the screen's ReviewView). */
    public boolean reviewsLoaded;

    public NewsDetailPresenter(Activity activity, NewsDetailView view, WebView webView, ReviewView reviewView) {
        this.context = activity;
        this.detailView = view;
        this.webView = webView;
        this.reviewView = reviewView;
        handler = new DetailHandler(this);
        shareMenu = new ShareRewardPresenter(activity, view);
    }

    /**
     * Reads the launch extras (topNewsInfo or url, index, type, from), sets up the WebView and
     * starts loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadNews(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        newsInfo = (TopNewsInfo) extras.getSerializable("topNewsInfo");
        if (newsInfo == null) {
            newsInfo = new TopNewsInfo();
            newsInfo.setUrl(extras.getString("url"));
        }
        newsUrl = newsInfo.getUrl();
        newsType = extras.getString("type");
        newsIndex = extras.getString("index");
        fromType = extras.getString("from");
        if (fromType == null) {
            fromType = "";
        }
        title = newsInfo.getTopic();
        localMode = "offLineRead".equals(fromType);
        imageList.clear();
        if (newsInfo.getMiniimg() != null) {
            for (Image image : newsInfo.getMiniimg()) {
                imageList.add(image.getSrc());
            }
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(getTextSize() * 100 / AppContext.defaultTextSize);
        webView.setWebViewClient(new NewsWebViewClient(this));
        webView.setWebChromeClient(new NewsWebChromeClient(this));
        webView.setOnLongClickListener(new ImageLongClickListener(this));
        webView.setOnTouchListener(new ImageTapListener(this));

        isFavorite = FavoritesManager.getInstance().isFavorite(newsInfo);
        detailView.showFavorite(isFavorite);
        loadContent();
        if (!TextUtils.isEmpty(newsUrl) && !localMode) {
            commentPresenter = new NewsCommentPresenter(context, reviewView, newsInfo, newsIndex, newsType);
            loadExtras();
        }
    }

    /** The related news and the first page of comments (rows and the bar's count), each until it has come. */
    private void loadExtras() {
        if (commentList.isEmpty()) {
            new NewsListLoader().loadNews(context, newsInfo, newsType, new CommentCallback(this, context, null));
        }
        if (!reviewsLoaded) {
            commentPresenter.loadComments();
        }
    }

    /**
     * The preloaded HTML is read off the main thread (message 6 shows it); offline reading loads the
     * saved offline/<type>/<file name of the URL>; else the URL loads.
     */
    private void loadContent() {
        maxProgress = 0;
        pageLoaded = false;
        pageLoadOk = true;
        if (localMode && !TextUtils.isEmpty(newsUrl)) {
            webView.loadUrl(Uri.fromFile(new File(context.getExternalFilesDir("offline"),
                    newsType + "/" + DeviceUtil.getFileName(newsUrl))).toString());
        } else if (isPreloadAvailable()) {
            pendingAction = true;
            new Thread(new NewsLoadRunnable(this)).start();
        } else if (!TextUtils.isEmpty(newsUrl)) {
            webView.loadUrl(newsUrl);
        } else {
            detailView.showLoadError();
        }
    }

    public void reload() {
        if (!localMode && !NetworkUtil.isNetworkAvailable(context)) {
            detailView.showLoadError();
            return;
        }
        titleReceived = false;
        detailView.onWebPageStarted();
        loadContent();
        if (commentPresenter != null) {
            loadExtras();
        }
    }

    public void doBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            context.finish();
        }
    }

    /** Steps the article text size through TEXT_SIZES ("text_size", as the lists use). */
    public void openConfig() {
        int size = getTextSize();
        int next = TEXT_SIZES[0];
        for (int i = 0; i < TEXT_SIZES.length; i++) {
            if (TEXT_SIZES[i] == size) {
                next = TEXT_SIZES[(i + 1) % TEXT_SIZES.length];
            }
        }
        PreferenceUtil.putInt(AppContext.getContext(), "text_size", next);
        webView.getSettings().setTextZoom(next * 100 / AppContext.defaultTextSize);
    }

    private int getTextSize() {
        return PreferenceUtil.getInt(AppContext.getContext(), "text_size", AppContext.defaultTextSize);
    }

    public void toggleFavorite() {
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            AppContext.showToast(AppContext.getString(R.string.net_not_connect));
        } else if (!isFavorite) {
            isFavorite = true;
            UsageReporter.reportStats("3", null);
            FavoritesManager.getInstance().addFavorite(newsInfo, new FavoriteCallback(context, true));
        } else {
            isFavorite = false;
            UsageReporter.reportStats("4", null);
            FavoritesManager.getInstance().toggleFavorite(newsInfo, new FavoriteCallback(context, false));
        }
    }

    public void showShare() {
        String shareType = newsType;
        if (!TextUtils.isEmpty(shareType) && shareType.contains(".")) {
            shareType = null;
        }
        String imageUrl = imageList.size() > 0 ? imageList.get(0) : "";
        shareMenu.setShareParams(title, title, newsUrl, imageUrl,
                context.getResources().getString(R.string.app_name), shareType, "news");
        shareMenu.showShareDialog();
    }

    /** A liked comment (the list's like icon): the like is sent. */
    public void onCommentClick(CommentInfo info) {
        commentPresenter.likeComment(info);
    }

    public void submitComment(String content) {
        commentPresenter.submitReview(content);
    }

    public void onTouchDown() {
        AppContext.hideSoftKeyboard(webView);
    }

    /** The part of the page on screen: newstextdidshow, hotnewsdidshow or commentdidishow. */
    public void onPositionChanged(String key) {
        positionKey = key;
    }

    public void expand() {
        hotNewsExpanded = true;
        showComments();
    }

    /** The "more news" row: back to the news list. */
    public void loadToMain() {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.oa.eastfirst.activity.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
    }

    public String getNewsType() {
        return newsType;
    }

    /** The article shown, also when it was opened by its URL alone. */
    public TopNewsInfo getNewsInfo() {
        return newsInfo;
    }

    /** Progress passed 70 (or a local page finished): the page counts as loaded once. */
    void onProgressReady() {
        if (!pageLoaded && handler != null) {
            pageLoaded = true;
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(5);
        }
    }

    boolean isErrorTitle(String pageTitle) {
        return pageTitle != null && (pageTitle.contains("404") || pageTitle.contains("Webpage not available")
                || pageTitle.contains("找不到网页") || pageTitle.contains("网页无法打开"));
    }

    boolean isPreloadAvailable() {
        return newsInfo != null && newsInfo.getPreload() == 1;
    }

    void runPendingAction() {
        pendingAction = false;
        if (handler != null) {
            handler.sendEmptyMessage(5);
        }
    }

    /** The first real title: the read is recorded (history, read ids, read task). */
    void onFirstTitle() {
        ThreadPools.getExecutor().execute(new HistoryRecordRunnable(this));
        ThreadPools.getExecutor().execute(new NewsIdsCacheRunnable(this));
    }

    /** 0 a web link, 2 a comment link, 3 a mail or sms link, 1 anything else (not followed). */
    int getUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return 1;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return 0;
        }
        if (url.startsWith("comment:")) {
            return 2;
        }
        if (url.startsWith("mailto:") || url.startsWith("sms:")) {
            return 3;
        }
        return 1;
    }

    /** A link in the article opens in a new article screen. */
    void openLinkUrl(String url) {
        NewsJumpUtils.openNews(context, newsType, url, "newsDetailLink");
    }

    void handleCommentUrl(String url) {
        detailView.openCommentInput();
    }

    void handleMessageUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** getUrlType gives no flower links, so this page has no flower action. */
    void handleFlowerEvent() {
    }

    /** Fills the page template with newsContent and shows it. */
    void renderContent() {
        int isNight = BaseApplication.isNightMode ? 1 : 0;
        htmlContent = new PageBuilder().buildPage(context.getApplicationContext(), isNight, newsContent, imageList);
        showHtml();
    }

    void showComments() {
        List<TopNewsInfo> shown = new ArrayList<TopNewsInfo>();
        if (!hotNewsExpanded && commentList.size() > HOT_NEWS_FOLDED) {
            shown.addAll(commentList.subList(0, HOT_NEWS_FOLDED));
            TopNewsInfo expandRow = new TopNewsInfo();
            expandRow.setType("expand");
            shown.add(expandRow);
        } else {
            shown.addAll(commentList);
            if (commentList.size() > 0) {
                TopNewsInfo mainRow = new TopNewsInfo();
                mainRow.setType("loadToMain");
                shown.add(mainRow);
            }
        }
        detailView.showHotNews(shown);
    }

    /** Shows htmlContent; without it the article URL loads instead. */
    void showHtml() {
        if (TextUtils.isEmpty(htmlContent)) {
            pendingAction = false;
            if (!TextUtils.isEmpty(newsUrl)) {
                webView.loadUrl(newsUrl);
            }
        } else {
            webView.loadDataWithBaseURL(newsUrl, htmlContent, "text/html", "utf-8", newsUrl);
        }
    }

    /** Opens the article's images at index i. */
    void openImage(int i) {
        Intent intent = new Intent(context, NewsDetailImageGalleryActivity.class);
        intent.putStringArrayListExtra("imageList", new ArrayList<String>(imageList));
        intent.putExtra("index", i);
        context.startActivity(intent);
    }

    void updateHeader() {
        if (TextUtils.isEmpty(title)) {
            title = webView.getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            context.setTitle(title);
        }
    }

    void updateFooter() {
        showComments();
    }

    void updateExtras() {
        detailView.showFavorite(isFavorite);
    }

    /** Reports the read task (AccountRefreshRunnable) from the main thread. */
    void markAsRead() {
        AppContext.post(new AccountRefreshRunnable(this));
    }

    /** The content view may not grow past contentViewMaxHeight. */
    void onContentHeightExceeded() {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params != null && params.height != contentViewMaxHeight) {
            params.height = contentViewMaxHeight;
            contentView.setLayoutParams(params);
        }
    }

    /** Counts one article page load of the given kind. */
    static void reportLoad(NewsDetailPresenter presenter, int kind) {
        UsageReporter.reportStats("detail_load", kind + "");
    }

    /** Replaces an error page by an empty one and marks the load failed. */
    static void showErrorPage(NewsDetailPresenter presenter, WebView view) {
        presenter.pageLoadOk = false;
        view.stopLoading();
        view.loadUrl("about:blank");
    }

    /** Favourite request result: the mark and a toast; a failure undoes the mark. */
    class FavoriteCallback extends AccountCallback {
        private boolean adding;

        FavoriteCallback(Context context, boolean adding) {
            super(context, null);
            this.adding = adding;
        }

        @Override
        public boolean OnSucess(Object result) {
            detailView.showFavorite(adding);
            MToast.showToast(context, context.getResources().getString(
                    adding ? R.string.favorites_success : R.string.favorites_cancel_success), Toast.LENGTH_SHORT);
            return true;
        }

        @Override
        public boolean onError(int errorCode) {
            isFavorite = !adding;
            return false;
        }
    }
}
