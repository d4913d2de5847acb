/*
 * Shows one news article. onCreate reads the extras, builds the comment adapter and the presenter,
 * then passes the extras to NewsDetailPresenter.loadNews, which drives the WebView and reports
 * back through the NewsDetailView methods below. Those callbacks switch the progress bar, the
 * loading image and the failure layout. They also fill the related-news and comment rows by taking
 * every row view from an adapter and adding it to a plain LinearLayout inside the scroll view.
 * Small package-private listener classes keep a reference to this activity and use its fields and
 * final methods, so those fields are state shared with them. onActivityResult resumes sharing for
 * request code 1 and opens the comment box for request code 2.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.presenter.NewsDetailPresenter;
import com.oa.eastfirst.adapter.comment.CommentAdapter2;
import com.oa.eastfirst.activity.view.NewsDetailView;
import com.oa.eastfirst.adapter.TopNewsAdapter;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.dialog.CommentDialog;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.ObservableScrollView;
import com.oa.eastfirst.ui.widget.floatingactionbutton.FloatingActionLayout;
import com.oa.eastfirst.view.SildingFinishLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The article screen: the article WebView (driven by NewsDetailPresenter), related news, share
 * bubbles, a floating bar and swipe-to-finish. Extras: topNewsInfo (or url), index, type, from.
 */
public class NewsDetailHardwareActivity extends BaseActivity implements NewsDetailView {
    /**
     * Shared with the listener classes; the review listener sets its reviewsLoaded flag once the
     * first page of comments arrives.
     */
    NewsDetailPresenter presenter;
    /**
     * Comes from the "topNewsInfo" extra and stays null when the intent carries no extras.
     */
    TopNewsInfo topNewsInfo;
    /**
     * Together with newsType, passed to CommentAdapter2 to pick the article's comments; both stay
     * null without extras.
     */
    String newsIndex;
    String newsType;
    /** 0: shared from the top share icon or the logo, 2: from the bottom one. */
    int shareMode;
    ImageView shareTopImage;
    ImageView shareBottomImage;
    ImageView failLoadingImage;
    View failLoadingLayout;
    WebView webView;
    ProgressBar progressBar;
    View nativeLoadingImage;
    /**
     * showLoadError sends message 1 to this handler and showErrorView posts a runnable to it;
     * onDestroy drops whatever is still queued.
     */
    Handler handler;
    View nativeContent;
    View nativeWebContainer;
    FloatingActionLayout floatingButton;
    CommentAdapter2 reviewAdapter;
    ObservableScrollView scrollView;
    /** The part of the page last on screen, see NewsDetailHardwareScrollListener. */
    String textShownKey;
    /** Stat 138 (comments reached) is still to be reported. */
    boolean nightModeDefault = true;
    /**
     * Handed to hotNewsAdapter in initViews; showHotNews refills this same list instead of
     * assigning a new one, and then reads the rows back from the adapter.
     */
    List<TopNewsInfo> hotNewsList = new ArrayList<TopNewsInfo>();
    CommentDialog commentDialog;

    private ImageView favoriteImage;
    private LinearLayout hotNewsLayout;
    private LinearLayout commentLayout;
    private TopNewsAdapter hotNewsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        // The handler must exist before any presenter callback, because showErrorView and
        // showLoadError use it.
        handler = new NewsDetailHardwareImageHandler(this);
        initViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            topNewsInfo = (TopNewsInfo) extras.getSerializable("topNewsInfo");
            newsIndex = extras.getString("index");
            newsType = extras.getString("type");
        }
        // Built after the extras are read because it needs the type and index; with no extras it
        // gets nulls.
        reviewAdapter = new CommentAdapter2(this, newsType, newsIndex);
        reviewAdapter.setOnItemClickListener(new NewsDetailHardwareCommentClickListener(this));
        floatingButton.setOnButtonClickListener(new NewsDetailHardwareFloatingButtonListener(this));
        // The presenter gets the activity twice, as context and as its NewsDetailView, plus the
        // WebView and the listener that fills the comment rows and the comment count.
        presenter = new NewsDetailPresenter(this, this, webView, new NewsDetailHardwareReviewListener(this));
        // The whole extras bundle is handed over, and it is null when the intent carried none.
        presenter.loadNews(extras);
    }

    private void initViews() {
        // One listener instance serves the back button, the config and favorite icons, all three
        // share icons, the failure layout and the floating button.
        View.OnClickListener clickListener = new NewsDetailHardwareClickListener(this);
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.iv_titlebar_config).setOnClickListener(clickListener);
        favoriteImage = (ImageView) findViewById(R.id.iv_titlebar_favorite);
        favoriteImage.setOnClickListener(clickListener);
        findViewById(R.id.iv_share_top).setOnClickListener(clickListener);
        findViewById(R.id.iv_share_bottom).setOnClickListener(clickListener);
        findViewById(R.id.iv_share_logo).setOnClickListener(clickListener);
        failLoadingLayout = findViewById(R.id.ll_fail_laoding);
        failLoadingLayout.setOnClickListener(clickListener);
        failLoadingImage = (ImageView) findViewById(R.id.iv_fail_loading);
        shareTopImage = (ImageView) findViewById(R.id.iv_share_top_bubble);
        shareBottomImage = (ImageView) findViewById(R.id.iv_share_bottom_bubble);
        progressBar = (ProgressBar) findViewById(R.id.pb_detail);
        nativeLoadingImage = findViewById(R.id.iv_native_loading);
        nativeContent = findViewById(R.id.ll_native_content);
        nativeWebContainer = findViewById(R.id.fl_web_container);
        webView = (WebView) findViewById(R.id.webview);
        hotNewsLayout = (LinearLayout) findViewById(R.id.ll_hotnews);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        floatingButton = (FloatingActionLayout) findViewById(R.id.fab);
        floatingButton.setOnClickListener(clickListener);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        scrollView.setScrollViewListener(new NewsDetailHardwareScrollListener(this));
        ((SildingFinishLayout) findViewById(R.id.sildingFinishLayout))
                .setOnSildingFinishListener(new NewsDetailHardwareSildingFinishListener(this));

        hotNewsAdapter = new TopNewsAdapter(this, hotNewsList);
        hotNewsAdapter.setClickListener(new NewsDetailHardwareTopNewsClickListener(this));
        // Created once here and reused each time the comment box opens; typed input goes to
        // NewsDetailHardwareShareListener.
        commentDialog = new CommentDialog(this, R.style.comment_dialog);
        commentDialog.setInputCallback(new NewsDetailHardwareShareListener(this));
    }

    /** The comment box opens for a logged-in user; others log in first (request 2). */
    final void handleReviewClick() {
        if (AccountManager.getInstance(this).isLoggedIn()) {
            commentDialog.show();
        } else {
            // Request code 2 makes onActivityResult open the comment box, but only if the login
            // succeeded.
            openLogin(2);
        }
    }

    /** Shows or hides the share bubble under the top (0) or above the bottom (2) share icon. */
    final void toggleShareBubble(int mode) {
        // Stored before the animation starts, so a share picked from this bubble later runs in
        // this mode.
        shareMode = mode;
        // Any mode other than 0 picks the bottom bubble.
        ImageView bubble = mode == 0 ? shareTopImage : shareBottomImage;
        com.nineoldandroids.animation.ObjectAnimator animator;
        // A visible bubble fades out, and the mode-specific listener runs when the fade ends. A
        // hidden bubble is first made visible so that its fade-in from alpha 0 can be seen.
        if (bubble.getVisibility() == View.VISIBLE) {
            animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bubble, "alpha", new float[]{1.0F, 0.0F});
            animator.addListener(mode == 0 ? new NewsDetailHardwareHideTopAnimListener(this)
                    : new NewsDetailHardwareHideBottomAnimListener(this));
        } else {
            bubble.setVisibility(View.VISIBLE);
            animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(bubble, "alpha", new float[]{0.0F, 1.0F});
        }
        animator.setDuration(300L);
        animator.start();
    }

    /** A share target was picked: the share starts in the current shareMode. */
    final void onShareResult(Object result) {
        // The picked target in result is not read here.
        presenter.showShare();
    }

    final void openLogin(int requestCode) {
        startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
    }

    /** Height of the article and the related news, without what follows them. */
    final int getContentHeight() {
        // Example: a 1200 px web container and 400 px of related news give 1600; the comment rows
        // below them are not counted.
        return nativeWebContainer.getHeight() + hotNewsLayout.getHeight();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 resumes the share whatever resultCode says. Request code 2 opens the
        // comment box only if the user is now logged in, so backing out of the login does nothing.
        if (requestCode == 1) {
            presenter.showShare();
        } else if (requestCode == 2 && AccountManager.getInstance(this).isLoggedIn()) {
            commentDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only if the presenter closes it.
        presenter.doBack();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every queued message and runnable, so none of them runs against
        // views after destruction; the WebView load is stopped before super.
        handler.removeCallbacksAndMessages(null);
        webView.stopLoading();
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(int progress) {
        updateProgress(progress);
    }

    @Override
    public void updateProgress(int progress) {
        // The bar is made visible on each update because stopProgress and finishLoading hide it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    @Override
    public void onWebPageStarted() {
        // A new page load hides a failure layout left from an earlier attempt.
        failLoadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showContent(int preload) {
        // preload is ignored; showing the content only ends the loading indicators.
        finishLoading();
    }

    @Override
    public void finishLoading() {
        progressBar.setVisibility(View.GONE);
        nativeLoadingImage.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        handler.post(new NewsDetailHardwareImageLoadRunnable(this));
    }

    @Override
    public void showLoadError() {
        // Message 1 is handled by NewsDetailHardwareImageHandler; onLoadFailed goes the same way.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadSuccess() {
        failLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        showLoadError();
    }

    @Override
    public void showHotNews(List<TopNewsInfo> newsList) {
        // The list and the rows are rebuilt from scratch, so a repeated call replaces the rows
        // rather than appending to them.
        hotNewsList.clear();
        hotNewsList.addAll(newsList);
        hotNewsLayout.removeAllViews();
        for (int i = 0; i < hotNewsAdapter.getCount(); i++) {
            // No convertView is passed, so each row is a new view.
            hotNewsLayout.addView(hotNewsAdapter.getView(i, null, hotNewsLayout));
        }
    }

    /** The rows of reviewAdapter (first page of comments, a posted one on top) under the related news. */
    final void showComments() {
        commentLayout.removeAllViews();
        for (int i = 0; i < reviewAdapter.getCount(); i++) {
            commentLayout.addView(reviewAdapter.getView(i, null, commentLayout));
        }
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        // The title-bar icon and the floating bar's save button are switched together so they show
        // the same state.
        favoriteImage.setImageResource(isFavorite ? R.drawable.fab_icon_saved : R.drawable.fab_icon_save);
        floatingButton.changeSaveBtnImage(isFavorite);
    }

    @Override
    public void openCommentInput() {
        // Goes through handleReviewClick so that the login check applies here too.
        handleReviewClick();
    }

    @Override
    public void share(String title, String content, String url, String imgUrl, String source,
                      String channel, String shareType) {
        // A new dialog is built for each share from the title, text, image, link and channel.
        CustomShareByDialogForNews shareDialog = new CustomShareByDialogForNews(this, "5");
        shareDialog.setTitle(title);
        shareDialog.setText(content);
        shareDialog.setImageUrl(imgUrl);
        shareDialog.setUrl(url);
        shareDialog.setNewsType(channel);
        shareDialog.showShareDialog();
    }

    /** A login prompt is due before sharing; cancelling it shares anyway. */
    @Override
    public void onShareClosed() {
        // A new dialog is built on each call; NewsDetailHardwareLoginListener decides what follows
        // a login or a cancel.
        LoginDialog dialog = new LoginDialog(this);
        dialog.setLoginListener(new NewsDetailHardwareLoginListener(this));
        dialog.show();
    }
}
