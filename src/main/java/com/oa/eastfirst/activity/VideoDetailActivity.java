/*
 * Shows one video with its related videos and a comment panel, and manages the player that
 * VideoPlayerHolder shares between screens. onCreate reads the extras, builds the views, creates
 * the presenters, attaches or covers the player and then loads the comments and related videos
 * through refreshVideoDetail. The helper listener classes get this activity and call its
 * package-private final methods, such as playVideo, showComments and refreshVideoDetail. The
 * lifecycle methods touch the player only while isCurrentContext(this) holds, because another
 * screen may own it. Between onResume and onPause a one-second timer and the display reporter run.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.yunnan.toutiao.R;

import com.cyralin.common.image.loader.ImageLoader;
import com.google.gson.Gson;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.presenter.NewsCommentPresenter;
import com.oa.eastfirst.activity.presenter.NewsDetailPresenter2;
import com.oa.eastfirst.activity.view.PagerActions;
import com.oa.eastfirst.activity.view.ShareView;
import com.oa.eastfirst.adapter.RelevantVideoAdapter;
import com.oa.eastfirst.adapter.comment.CommentAdapter;
import com.oa.eastfirst.api.RelevantVideoApi;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.dialog.CommentDialog;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.ReportManager;
import com.oa.eastfirst.support.ReportScheduler;
import com.oa.eastfirst.support.VideoPlayerHolder;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.floatingactionbutton.FloatingActionLayout;
import com.oa.eastfirst.ui.widget.ijkplayer.VideoPlayView;
import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 视频详情: plays one video, lists related videos under it and slides a comment panel over them
 * (swipe up at the end of the list, the comment button, or the close icon). A tapped related video
 * replaces the current one in place. Extras as NewsJumpUtils.openVideoDetail puts them:
 * topNewsInfo, index, type, from and noVideoPlay (false when the list row was already playing, so
 * the shared player is taken over as it is).
 */
public class VideoDetailActivity extends BaseXINActivity implements PagerActions, ShareView, VideoDetailCallback {

    List<NewsEntity> relatedVideos = new ArrayList<>();
    RelevantVideoAdapter relatedAdapter;
    ListView relatedListView;
    StickyListHeadersListView commentListView;
    CommentAdapter commentAdapter;
    View commentLayout;
    View loadingLayout;
    AnimationDrawable loadingAnimation;
    View emptyLayout;
    TextView emptyText;
    ImageView emptyImage;
    TextView footerText;
    View footerProgress;
    FloatingActionLayout floatingActionLayout;
    VideoPlayView videoPlayer;
    ViewGroup videoContainer;
    ImageView videoThumb;
    View playButton;
    ChoiceDialog choiceDialog;
    CommentDialog commentDialog;
    NewsDetailPresenter2 detailHelper;
    NewsCommentPresenter reviewPresenter;
    ReportScheduler displayReporter;

    TopNewsInfo currentNews;
    String imageUrl;
    String newsSource;
    String newsTopic;
    String newsDate;
    String newsType;
    String newsUrl;
    String newsIndex;
    TextView sourceText;
    TextView titleText;
    TextView dateText;
    /** Above zero: the video takes no comments. */
    int isBan = 0;
    /**
     * Starts at 0; showNewsInfo raises it from the news item's comment_count only when that count
     * is above zero.
     */
    int reviewCount = 0;
    /** Stat 138 is reported for the first swipe that opens the comments only. */
    boolean firstUpSlide = true;

    /**
     * One instance serves both detailHelper and every comment presenter that refreshVideoDetail
     * creates.
     */
    private VideoDetailReviewListener reviewListener;
    private RelevantVideoApi relevantVideoApi;
    private LoginDialog loginDialog;
    private CustomShareByDialogForNews shareDialog;
    /**
     * A new timer is made on each onResume, and onPause cancels it and sets it to null, so one
     * pause and resume never leaves two timers running.
     */
    private Timer displayTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // The theme is applied after setContentView, so it acts on the views that were just
        // inflated.
        AppContext.applyTheme(this);
        parseIntent();
        // Without topNewsInfo the screen closes before any view or presenter exists. onResume,
        // onPause and onDestroy check currentNews again, so they never touch fields that were
        // never set.
        if (currentNews == null) {
            finish();
            return;
        }
        // The order matters: initViews fetches the player and the views, and reviewListener must
        // exist before detailHelper and refreshVideoDetail use it.
        initViews();
        relevantVideoApi = new RelevantVideoApi();
        displayReporter = ReportScheduler.getInstance();
        reviewListener = new VideoDetailReviewListener(this);
        detailHelper = new NewsDetailPresenter2(this, this, this, reviewListener);
        detailHelper.loadNews(currentNews);
        showNewsInfo();
        attachPlayer();
        refreshVideoDetail();
    }

    /**
     * Missing extras leave every field null, and onCreate then finishes. A type in the extras wins
     * over the news item's own type. The cover comes from the first lbimg image, or from miniimg
     * when lbimg is null or empty. For example, with lbimg empty and miniimg [a, b], imageUrl
     * becomes a's src.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        currentNews = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
        newsIndex = bundle.getString("index");
        newsType = bundle.getString("type");
        if (currentNews != null) {
            newsSource = currentNews.getSource();
            newsTopic = currentNews.getTopic();
            newsDate = currentNews.getDate();
            newsUrl = currentNews.getUrl();
            if (TextUtils.isEmpty(newsType)) {
                newsType = currentNews.getType();
            }
            List<Image> images = currentNews.getLbimg();
            if (images == null || images.size() == 0) {
                images = currentNews.getMiniimg();
            }
            if (images != null && images.size() > 0) {
                imageUrl = images.get(0).getSrc();
            }
        }
    }

    private void initViews() {
        View.OnClickListener clickListener = new VideoDetailClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        videoContainer = (ViewGroup) findViewById(R.id.layout_video_container);
        videoThumb = (ImageView) findViewById(R.id.iv_video_thumb);
        videoThumb.setOnClickListener(clickListener);
        playButton = findViewById(R.id.iv_video_play);
        playButton.setOnClickListener(clickListener);

        // Two header rows: the video's own title row, then the adapter's "related" title row.
        relatedListView = (ListView) findViewById(R.id.lv_related);
        // Inflated with attachToRoot false, so the list supplies the layout params. Added as a
        // non-selectable header, so taps on it are ignored. Positions given to the item click
        // listener still count it as position 0.
        View infoHeader = LayoutInflater.from(this).inflate(R.layout.video_detail_info_header, relatedListView, false);
        titleText = (TextView) infoHeader.findViewById(R.id.tv_video_title);
        sourceText = (TextView) infoHeader.findViewById(R.id.tv_video_source);
        dateText = (TextView) infoHeader.findViewById(R.id.tv_video_date);
        relatedListView.addHeaderView(infoHeader, null, false);
        relatedAdapter = new RelevantVideoAdapter(this, relatedVideos);
        relatedListView.setAdapter(relatedAdapter);
        relatedListView.setOnItemClickListener(new VideoDetailItemClickListener(this));

        commentLayout = findViewById(R.id.layout_comment);
        findViewById(R.id.iv_close_comment).setOnClickListener(clickListener);
        commentListView = (StickyListHeadersListView) findViewById(R.id.review_listView);
        // The footer's hint text and progress bar both start hidden; refreshVideoDetail hides them
        // again for each new video.
        View footer = LayoutInflater.from(this).inflate(R.layout.vw_footer, commentListView, false);
        footerText = (TextView) footer.findViewById(R.id.footer_hint_text);
        footerText.setVisibility(View.GONE);
        footerProgress = footer.findViewById(R.id.footer_progressbar);
        commentListView.addFooterView(footer, null, false);
        // Starts with no comment data; the comment results fill it later.
        commentAdapter = new CommentAdapter(this, null);
        commentAdapter.setZanListener(new VideoDetailCommentClickListener(this));
        commentListView.setAdapter(commentAdapter);
        commentListView.setLoadMoreListener(new VideoDetailLoadMoreListener(this));

        loadingLayout = findViewById(R.id.layout_loading);
        // A null background casts to null without error, which is why refreshVideoDetail checks
        // loadingAnimation before starting it.
        loadingAnimation = (AnimationDrawable) findViewById(R.id.iv_loading).getBackground();
        emptyLayout = findViewById(R.id.content_sofa);
        emptyLayout.setOnClickListener(clickListener);
        emptyText = (TextView) findViewById(R.id.tv_sofa);
        emptyImage = (ImageView) findViewById(R.id.iv_sofa);

        floatingActionLayout = (FloatingActionLayout) findViewById(R.id.fab);
        floatingActionLayout.setOnClickListener(clickListener);
        floatingActionLayout.setOnButtonClickListener(new VideoDetailFloatingButtonListener(this));
        // Stays "0" unless showNewsInfo finds a positive comment_count.
        floatingActionLayout.setCommentNum("0");

        setDirectionControlListener(new VideoDetailScrollListener(this));
        // The player is only fetched here; attachPlayer or playVideo puts it into the container.
        videoPlayer = VideoPlayerHolder.getInstance(this).getPlayer();
    }

    private void showNewsInfo() {
        titleText.setText(newsTopic);
        sourceText.setText(newsSource);
        dateText.setText(newsDate);
        // Example: a comment_count of 0 keeps the button at "0", while a count of 12 sets
        // reviewCount to 12 and the button to "12".
        if (currentNews.getComment_count() > 0) {
            reviewCount = currentNews.getComment_count();
            floatingActionLayout.setCommentNum(reviewCount + "");
        }
    }

    /**
     * A video already playing in the list row moves here and goes on playing; otherwise the cover
     * and the play button wait for a tap.
     */
    private void attachPlayer() {
        // The extra defaults to true, so a missing extra shows the cover. The player is taken over
        // only when the extra is false and it is actually playing.
        boolean noVideoPlay = getIntent().getBooleanExtra("noVideoPlay", true);
        if (!noVideoPlay && videoPlayer.isPlay()) {
            // A View can have only one parent, and adding it while another parent still holds it
            // throws IllegalStateException, so it is removed from the old row first.
            ViewGroup parent = (ViewGroup) videoPlayer.getParent();
            if (parent != null) {
                parent.removeView(videoPlayer);
            }
            videoContainer.removeAllViews();
            videoContainer.addView(videoPlayer);
            // Binds the player to this screen; from then on isCurrentContext(this) lets onResume,
            // onPause and onDestroy act on it.
            videoPlayer.setLocalActivityContext(this);
            videoThumb.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        } else {
            showCover();
        }
    }

    private void showCover() {
        videoThumb.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        // With no imageUrl the thumbnail is left as it is. The placeholder drawable follows night
        // mode.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(this, videoThumb, imageUrl, BaseApplication.isNightMode
                    ? R.drawable.detail_backgroud_night : R.drawable.detail_backgroud);
        }
    }

    /** The comment button: banned videos only toast; logged-out users log in first (request 2). */
    final void handleFabClick() {
        // The ban check comes first, so a banned video never asks for login.
        if (isBan > 0) {
            MToast.showToast(this, R.string.article_cant_review, Toast.LENGTH_SHORT);
        } else if (AccountManager.getInstance(this).isLoggedIn()) {
            showCommentDialog();
        } else {
            // Request code 2 is picked up in onActivityResult, which opens the comment dialog if
            // the login succeeded.
            startActivityForResult(new Intent(this, LoginActivity.class), 2);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void showCommentDialog() {
        // A new dialog is made on every call; the field keeps only the latest one, which onDestroy
        // dismisses.
        commentDialog = new CommentDialog(this, R.style.comment_dialog);
        commentDialog.setInputCallback(new VideoDetailCommentInputListener(this));
        commentDialog.show();
        if (commentDialog.getWindow() != null) {
            // Forces the soft keyboard open as soon as the input shows.
            commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    final void showComments() {
        relatedListView.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        commentLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
    }

    final void hideComments() {
        // The panel is set to GONE before its exit animation starts, and the related list comes
        // back right after.
        commentLayout.setVisibility(View.GONE);
        commentLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
        relatedListView.setVisibility(View.VISIBLE);
    }

    /** Plays currentNews in the container; the player must already sit there or be free. */
    final void playVideo() {
        // The player is moved only when it is not already in the container, so playing a second
        // video here keeps the same view.
        if (videoPlayer.getParent() != videoContainer) {
            ViewGroup parent = (ViewGroup) videoPlayer.getParent();
            if (parent != null) {
                parent.removeView(videoPlayer);
            }
            videoContainer.removeAllViews();
            videoContainer.addView(videoPlayer);
        }
        videoPlayer.setLocalActivityContext(this);
        Gson gson = new Gson();
        // Copies TopNewsInfo into NewsEntity through a JSON round trip. Fields match by JSON name;
        // fields NewsEntity lacks are dropped, and fields missing from TopNewsInfo stay at their
        // defaults.
        NewsEntity entity = gson.fromJson(gson.toJson(currentNews), NewsEntity.class);
        videoPlayer.start(entity, newsIndex, "videodetail");
    }

    /**
     * Loads the first comment page and the related videos of currentNews, from a fresh comment
     * presenter (its cursor starts at the first page).
     */
    final void refreshVideoDetail() {
        // Each call replaces the presenter, so comment paging restarts from the first page of the
        // current currentNews.
        if (reviewPresenter != null) {
            reviewPresenter.detachView();
        }
        reviewPresenter = new NewsCommentPresenter(this, reviewListener, currentNews, newsIndex, newsType);
        // Cleared so a ban from the previous video does not block comments on this one before the
        // new result arrives.
        isBan = 0;
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setClickable(true);
        loadingLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        // Comments and related videos are requested at the same time; neither waits for the other.
        reviewPresenter.loadComments();
        relevantVideoApi.fetchRelevantVideos(newsType, newsUrl, new RelevantVideosCallback(this));
    }

    /** Play statistic of the video at this related-list index. */
    final void reportVideoPosition(String index) {
        // The index names the related-list row, while the link and duration always come from
        // currentNews.
        ReportManager.getInstance(this).report(newsType, index, currentNews.getVideo_link(),
                "" + currentNews.getVideoalltime(), "0", "0", "play", "videodetail");
    }

    /** On mobile data the playing video pauses until the user chooses (code -7). */
    private void showMobileDialog() {
        // Only a playing video is paused. The dialog is built once and reused on later notices; it
        // cannot be cancelled, so one of its two buttons must be chosen.
        if (NetworkUtil.getNetworkType(this) == 2 && videoPlayer.isPlay()) {
            videoPlayer.onPause();
            if (choiceDialog == null) {
                choiceDialog = new ChoiceDialog(this, R.style.WeslyDialog);
                choiceDialog.setCanceledOnTouchOutside(false);
                choiceDialog.setCancelable(false);
                choiceDialog.setConfirmText(AppContext.getString(R.string.start_play));
                choiceDialog.setCancelText(AppContext.getString(R.string.stop_play));
                choiceDialog.setMessage(AppContext.getString(R.string.in_mobile));
                choiceDialog.setListener(new VideoDetailDialogListener(this));
            }
            choiceDialog.show();
        }
    }

    @Override
    protected void update(NotifyMsgEntity notifyMsgEntity) {
        super.update(notifyMsgEntity);
        int code = notifyMsgEntity.getCode();
        // Code 17 redraws the floating button and both lists with the current theme.
        if (code == 17) {
            floatingActionLayout.updateNightView();
            relatedAdapter.notifyDataSetChanged();
            commentAdapter.notifyDataSetChanged();
        } else if (code == -7) {
            showMobileDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded only while the player sits in some parent.
        if (videoPlayer != null && videoPlayer.getParent() != null) {
            videoPlayer.onChanged(newConfig);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentNews == null) {
            return;
        }
        // The shared player may belong to another screen, so it is resumed only when it is bound
        // to this one.
        if (videoPlayer.isCurrentContext(this)) {
            videoPlayer.onResume();
        }
        displayReporter.startReporting(newsUrl, "video", "");
        // The task runs at once and then every 1000 ms on the Timer's own background thread until
        // onPause cancels it.
        displayTimer = new Timer();
        displayTimer.schedule(new VideoDetailVisibilityTask(this), 0, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentNews == null) {
            return;
        }
        if (videoPlayer.isCurrentContext(this)) {
            videoPlayer.onPause();
        }
        if (displayTimer != null) {
            displayTimer.cancel();
            displayTimer = null;
        }
        // Stops the display reporting that onResume started.
        displayReporter.cancelScheduled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: login before commenting; 1: the login offered when sharing, which shares either way.
        if (requestCode == 2) {
            if (AccountManager.getInstance(this).isLoggedIn()) {
                showCommentDialog();
            }
        } else if (requestCode == 1) {
            // Request 1 shares whatever the result, so a cancelled login still shares.
            detailHelper.share();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment panel; only a second back leaves the screen.
        if (commentLayout != null && commentLayout.getVisibility() == View.VISIBLE) {
            hideComments();
            return;
        }
        super.onBackPressed();
        // The reverse slide of the one used when the screen opens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentNews == null) {
            return;
        }
        // The player belongs to VideoPlayerHolder; it leaves this screen stopped and detached.
        if (videoPlayer.isCurrentContext(this)) {
            // Only the screen that owns the player releases it, so a player another screen took
            // over keeps running.
            VideoPlayerHolder.getInstance(this).releasePlayer();
            videoPlayer.releaseLocalActivityContext();
        }
        if (reviewPresenter != null) {
            reviewPresenter.detachView();
        }
        // Each open dialog is dismissed so its window does not outlive the activity.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        if (commentDialog != null) {
            commentDialog.dismiss();
            commentDialog = null;
        }
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /** Values in the order NewsDetailPresenter2's share menu hands them on. */
    @Override
    public void share(String appName, String title, String desc, String imgUrl,
                      String url, String shareNewsType, String shortUrl) {
        // A new share dialog is made for each share, and the field keeps the latest one for
        // onDestroy.
        shareDialog = new CustomShareByDialogForNews(this, "5");
        shareDialog.setTitle(appName);
        shareDialog.setSubTitle(title);
        shareDialog.setText(desc);
        shareDialog.setImageUrl(imgUrl);
        shareDialog.setDefaultShareType();
        shareDialog.setUrl(url);
        shareDialog.setFrom(0);
        shareDialog.setNewsType(shareNewsType);
        shareDialog.setLogShareUrl(shortUrl);
        shareDialog.showShareDialog();
    }

    @Override
    public void onShareClosed() {
        // The login dialog is built once and shown again after each closed share.
        if (loginDialog == null) {
            loginDialog = new LoginDialog(this);
            loginDialog.setLoginListener(new VideoDetailLoginCallback(this));
        }
        loginDialog.show();
    }

    @Override
    public void onSaved() {
        // Only the save button's image changes.
        floatingActionLayout.changeSaveBtnImage(true);
    }

    @Override
    public void onUnsaved() {
        floatingActionLayout.changeSaveBtnImage(false);
    }

    /**
     * These remaining callbacks, down to the end of the class, are left empty; this screen takes
     * no action on them.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position) {
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onViewVisible() {
    }

    @Override
    public void onViewHidden() {
    }
}
