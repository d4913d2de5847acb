/*
 * Shows one comment with its news item, like count and reply list, and lets the user like it, open
 * the author's profile or write a reply. onCreate picks the day or night theme, reads the comment
 * and news from the intent, finds the views, builds the list header, then hands the comment to a
 * NewsCommentPresenter. The ReviewView methods fill the header and the shared comments list behind
 * CommentListAdapter. Writing is refused while banLevel is positive; a logged-out user goes to
 * LoginActivity with request code 2, and onActivityResult opens the reply dialog once login
 * succeeded.
 */
package com.oa.eastfirst.activity.comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.PersonageCentreActivity;
import com.oa.eastfirst.activity.presenter.NewsCommentPresenter;
import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.adapter.comment.CommentListAdapter;
import com.oa.eastfirst.api.TopCommentSubmitter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.dialog.CommentDialog2;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.view.OnClickListener;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity implements ReviewView {
    private LinearLayout newsLayout;
    private LinearLayout imageContainer;
    private LinearLayout commentLayout;
    private LinearLayout writePostLayout;
    private LinearLayout failLoadingLayout;

    private ListView commentListView;
    private ImageView avatarView;
    private ImageView backView;
    private ImageView newsImageView;
    private ImageView commentIconView;
    private ImageView zanView;
    private ImageView hasZanView;
    private ImageView arrowView;
    private ImageView writePostIcon;

    private TextView usernameView;
    private TextView commentTextView;
    private TextView newsTitleView;
    private TextView timeView;
    private TextView zanNumberView;
    private TextView commentNumberView;
    private TextView writePostText;
    private TextView titleView;

    private View headerView;
    private View lineView;
    private View bottomLineView;
    private View headLineView;

    private RelativeLayout headerBgLayout;
    private RelativeLayout zanAvatarLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout reviewContentLayout;
    private RelativeLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView, because views take their styled attributes
        // from the theme when they are inflated.
        if(BaseApplication.isNightMode) {
            this.setTheme(R.style.account_parent_night);
        } else {
            this.setTheme(R.style.account_parent_day);
        }
        this.setContentView(R.layout.activity_comment_detail);
        AppContext.applyTheme(this);
        // Order matters here. readIntent supplies commentInfo, which initHeader captures in the
        // profile listeners. initHeader ends with applyTheme, which also touches the views found
        // by initViews, so both lookups must come first.
        readIntent();
        initViews();
        initHeader();
        // The presenter is built only after the intent is read, since it takes newsInfo.
        // submitComment then receives the comment that came with the intent.
        commentPresenter = new NewsCommentPresenter(this, this, newsInfo, "0", null);
        commentPresenter.submitComment(commentInfo);
    }

    /**
     * Finds the screen-level views. The back button, the write-post bar and the failed-loading
     * layout share one click listener, and the list gets the scroll listener.
     */
    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(clickListener);
        writePostIcon = (ImageView) findViewById(R.id.iv_write_post);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.commentdetail_activity_title));
        writePostText = (TextView) findViewById(R.id.tv_write_post);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        writePostLayout = (LinearLayout) findViewById(R.id.layout_write_post);
        writePostLayout.setOnClickListener(clickListener);
        commentListView = (ListView) findViewById(R.id.listview);
        commentListView.setOnScrollListener(scrollListener);
        lineView = (View) findViewById(R.id.line);
        headLineView = (View) findViewById(R.id.head_line);
        failLoadingLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        failLoadingLayout.setOnClickListener(clickListener);
        headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
        reviewContentLayout = (RelativeLayout) findViewById(R.id.ll_review_content);
    }

    /**
     * The header is inflated without a parent because it is attached to the ListView later, in
     * onReviewLoaded. The lint warning about a null root is suppressed for that reason.
     */
    @SuppressLint("InflateParams")
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.item_comment_detail_header, null);
        headerBgLayout = (RelativeLayout) headerView.findViewById(R.id.layout_bg);
        bottomLineView = (View) headerView.findViewById(R.id.bottom_line);
        newsLayout = (LinearLayout) headerView.findViewById(R.id.layout_news);
        imageContainer = (LinearLayout) headerView.findViewById(R.id.layout_image_container);
        newsImageView = (ImageView) headerView.findViewById(R.id.iv_news_image);
        commentIconView = (ImageView) headerView.findViewById(R.id.iv_comment);
        hasZanView = (ImageView) headerView.findViewById(R.id.iv_has_zan);
        arrowView = (ImageView) headerView.findViewById(R.id.iv_arrow_right);
        commentTextView = (TextView) headerView.findViewById(R.id.tv_comment);
        newsTitleView = (TextView) headerView.findViewById(R.id.tv_news_title);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        commentNumberView = (TextView) headerView.findViewById(R.id.tv_comment_number);
        zanNumberView = (TextView) headerView.findViewById(R.id.tv_zan_number);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.layout_comment);
        commentLayout.setOnClickListener(clickListener);
        zanAvatarLayout = (RelativeLayout) headerView.findViewById(R.id.layout_zan_avatar);
        zanAvatarLayout.setOnClickListener(clickListener);
        // The row of liker avatars starts hidden, even though addAvatars fills its image container
        // below.
        zanAvatarLayout.setVisibility(View.GONE);
        zanView = (ImageView) headerView.findViewById(R.id.iv_zan);
        zanView.setOnClickListener(clickListener);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        // Each listener keeps the CommentInfo it was built with, which is the one read from the
        // intent. onReviewLoaded later replaces the activity's commentInfo without rebuilding
        // these listeners, so the profile opened is that of the intent's comment.
        avatarView.setOnClickListener(new ProfileClickListener(commentInfo));
        usernameView = (TextView) headerView.findViewById(R.id.tv_username);
        usernameView.setOnClickListener(new ProfileClickListener(commentInfo));
        // applyTheme runs last because it recolours both these header views and the screen views
        // from initViews.
        addAvatars();
        applyTheme();
    }


    /**
     * Loads the news item and comment passed in the intent, and finishes the activity if the
     * intent or either object is missing. reviewBan defaults to 0 when the extra is absent.
     */
    private void readIntent() {
        if (getIntent() == null) {
            finish();
            return;
        } else {
            newsInfo = (TopNewsInfo) getIntent().getSerializableExtra("comment_data_newsinfo");
            commentInfo = (CommentInfo) getIntent().getSerializableExtra("comment_data_comment");
            if (commentInfo == null || newsInfo == null) {
                finish();
                return;
            }
            reviewBan = getIntent().getIntExtra("comment_review_ban", 0);
            // banLevel is still 0 when this first runs, so it takes the comment's isban value.
            // onWriteClick later refuses writing whenever that value is positive.
            if (banLevel == 0 || banLevel == 1) {
                banLevel = commentInfo.getIsban();
            }
        }
    }

    /**
     * 根据白天夜间模式，设置主题和颜色等
     */
    private void applyTheme() {
        // The night and day branches set the same views, so a view added to one branch should be
        // set in the other too, or it keeps its layout default in that mode. In night mode the
        // author avatar is dimmed to 0.7 alpha and the news image to 0.2.
        if (BaseApplication.isNightMode) {
            lineView.setBackgroundColor(Color.parseColor("#292929"));
            bottomLineView.setBackgroundColor(Color.parseColor("#292929"));
            headLineView.setBackgroundColor(Color.parseColor("#212121"));
            headerLayout.setBackgroundColor(Color.parseColor("#212121"));
            headerBgLayout.setBackgroundColor(Color.parseColor("#151515"));
            commentListView.setBackgroundColor(Color.parseColor("#151515"));
            zanAvatarLayout.setBackgroundColor(Color.parseColor("#292929"));
            newsLayout.setBackgroundColor(Color.parseColor("#292929"));
            bottomLayout.setBackgroundColor(Color.parseColor("#151515"));
            writePostLayout.setBackgroundResource(R.drawable.bg_comment_edit_night);
            com.nineoldandroids.view.ViewHelper.setAlpha(avatarView, 0.7f);
            com.nineoldandroids.view.ViewHelper.setAlpha(newsImageView, 0.2f);
            backView.setImageResource(R.drawable.night_setting_back);
            zanView.setImageResource(R.drawable.user_comment_zan_night);
            commentIconView.setImageResource(R.drawable.user_comment_write_night);
            hasZanView.setImageResource(R.drawable.user_comment_has_zan_night);
            arrowView.setImageResource(R.drawable.ic_usr_page_item_forward_night);
            writePostIcon.setImageResource(R.drawable.user_comment_write_post_night);
            titleView.setTextColor(Color.parseColor("#6a6a6a"));
            commentTextView.setTextColor(Color.parseColor("#6a6a6a"));
            timeView.setTextColor(Color.parseColor("#555555"));
            zanNumberView.setTextColor(Color.parseColor("#6a6a6a"));
            commentNumberView.setTextColor(Color.parseColor("#6a6a6a"));
            writePostText.setTextColor(Color.parseColor("#555555"));
        } else {
            lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
            bottomLineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
            headLineView.setBackgroundColor(Color.parseColor("#b2b2b2"));
            headerLayout.setBackgroundColor(Color.parseColor("#fdfdfd"));
            headerBgLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            commentListView.setBackgroundColor(Color.parseColor("#ffffff"));
            zanAvatarLayout.setBackgroundColor(Color.parseColor("#f3f3f5"));
            newsLayout.setBackgroundColor(Color.parseColor("#f3f3f5"));
            bottomLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
            writePostLayout.setBackgroundResource(R.drawable.bg_comment_edit_day);
            com.nineoldandroids.view.ViewHelper.setAlpha(avatarView, 1.0f);
            com.nineoldandroids.view.ViewHelper.setAlpha(newsImageView, 1.0f);
            backView.setImageResource(R.drawable.setting_back_comment_detail);
            zanView.setImageResource(R.drawable.user_comment_zan_day);
            commentIconView.setImageResource(R.drawable.user_comment_write_day);
            hasZanView.setImageResource(R.drawable.user_comment_has_zan_day);
            arrowView.setImageResource(R.drawable.ic_usr_page_item_forward);
            writePostIcon.setImageResource(R.drawable.user_comment_write_post_day);
            titleView.setTextColor(Color.parseColor("#333333"));
            commentTextView.setTextColor(Color.parseColor("#333333"));
            timeView.setTextColor(Color.parseColor("#BBBBBB"));
            zanNumberView.setTextColor(Color.parseColor("#999999"));
            commentNumberView.setTextColor(Color.parseColor("#999999"));
            writePostText.setTextColor(Color.parseColor("#AAAAAA"));
        }
    }

    /**
     * 添加点赞的头像icon
     */
    private void addAvatars() {
        // Fits as many 27dp avatars with a 10dp left margin (37dp each) as the width left after
        // reserving 131dp allows, truncating the result. For example, density 2 on a 720px screen
        // reserves 262px, and (720 - 262) / 74 = 6.19 gives 6 avatars. A screen narrower than the
        // reserve gives a count of zero or less, so no avatars are added.
        float density = getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int width = (int) (131 * density);
        int count = (int) ((screenWidth - width) / (10 * density + 27 * density));

        for (int i = 0; i < count; i++) {
            ImageView tempImg = new ImageView(this);
            tempImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tempImg.setImageResource(R.drawable.image_usr_default);
            // The placeholder avatars use the same 0.7 night alpha as the author avatar in
            // applyTheme.
            if(BaseApplication.isNightMode) {
                com.nineoldandroids.view.ViewHelper.setAlpha(tempImg, 0.7f);
            } else {
                com.nineoldandroids.view.ViewHelper.setAlpha(tempImg, 1.0f);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (27 * density), (int) (27 * density));
            params.gravity = Gravity.CENTER;
            params.setMargins((int) (10 * density), 0, 0, 0);
            tempImg.setLayoutParams(params);
            imageContainer.addView(tempImg);
        }
    }

    /**
     * Fills the header from commentInfo and newsInfo. It is called from onReviewLoaded right after
     * commentInfo is replaced by the loaded copy, so the header shows the loaded values rather
     * than the intent's.
     */
    private void bindComment() {
        if (commentInfo == null) {
            return;
        }
        ImageLoader.loadImage(this, avatarView, commentInfo.getUserpic(), R.drawable.image_usr_default);
        usernameView.setText(commentInfo.getUsername());

        // Only the first mini image is used. With none, an empty URL is passed along with the
        // placeholder resource.
        List<Image> images = newsInfo.getMiniimg();
        String url;
        if (images != null && images.size() > 0) {
            url = images.get(0).getSrc();
        } else {
            url = "";
        }

        ImageLoader.loadImage(this, newsImageView, url, R.drawable.detail_backgroud);
        commentTextView.setText(commentInfo.getContent());
        newsTitleView.setText(newsInfo.getTopic());
        timeView.setText(AppContext.formatTime(commentInfo.getCts()));
        // Counts are turned into text by concatenating an empty string. Passing the int directly
        // to setText would make Android read it as a string resource id.
        zanNumberView.setText(commentInfo.getDing() + "");
        commentNumberView.setText(commentInfo.getRev() + "");
        // 已点赞
        if (!new TopCommentSubmitter(this, newsInfo, "0", null, null).canLike(commentInfo)) {
            // When TopCommentSubmitter reports that the comment cannot be liked, it is marked as
            // liked here. The icon and count colour below, and the guard in praise, then treat it
            // as already liked.
            commentInfo.setToped(true);
        }
        if (commentInfo.isToped()) {//已点赞
            if(BaseApplication.isNightMode) {
                zanView.setImageResource(R.drawable.user_comment_has_zan_night);
                zanNumberView.setTextColor(Color.parseColor("#55aaec"));
            } else {
                zanView.setImageResource(R.drawable.user_comment_has_zan_day);
                zanNumberView.setTextColor(Color.parseColor("#F44B50"));

            }
        } else {
            if(BaseApplication.isNightMode) {
                zanView.setImageResource(R.drawable.user_comment_zan_night);
                zanNumberView.setTextColor(Color.parseColor("#6a6a6a"));
            } else {
                zanView.setImageResource(R.drawable.user_comment_zan_day);
                zanNumberView.setTextColor(Color.parseColor("#999999"));

            }
        }
    }

    /**
     * This is state shared across the methods. commentInfo starts as the intent's comment and is
     * replaced in onReviewLoaded. comments backs commentAdapter: it is cleared and refilled on
     * each load, gets new replies at the front on submit, and is extended on append.
     */
    NewsCommentPresenter commentPresenter;
    CommentInfo commentInfo;
    private TopNewsInfo newsInfo;
    private CommentListAdapter commentAdapter;
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * banLevel blocks opening the writer entirely. reviewBan, taken from the intent, still opens
     * the dialog but with submit disabled.
     */
    private int banLevel = 0;
    private int reviewBan = 0;

    /**
     * Likes a comment optimistically: the count and icon change before likeComment is called, so a
     * ding of 5 shows 6 at once. An already-liked comment only gets a toast, so repeated taps
     * never reach likeComment.
     */
    void praise(final CommentInfo comment) {
        if (comment.isToped()) {
            MToast.showToast(this, R.string.you_have_prarised, Toast.LENGTH_SHORT);
            return;
        }
        comment.setDing(comment.getDing() + 1);
        comment.setToped(true);
        zanNumberView.setText(comment.getDing() + "");
        if (BaseApplication.isNightMode) {
            zanView.setImageResource(R.drawable.user_comment_has_zan_night);
            zanNumberView.setTextColor(Color.parseColor("#55aaec"));
        } else {
            zanNumberView.setTextColor(Color.parseColor("#F44B50"));
            zanView.setImageResource(R.drawable.user_comment_has_zan_day);
        }
        // 调用点赞api
        commentPresenter.likeComment(comment);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so these three
     * listeners already exist when initViews and onReviewLoaded attach them.
     */
    private OnClickListener itemClickListener = new CommentLikeListener(this);

    private AbsListView.OnScrollListener scrollListener = new CommentDetailScrollListener(this);

    private View.OnClickListener clickListener = new CommentDetailClickListener(this);

    /**
     * Opens the commenter's profile page. It passes a LoginInfo built from the comment's user id,
     * name and picture as a Serializable extra under the "loginInfo" key.
     */
    private class ProfileClickListener implements View.OnClickListener {
        private CommentInfo commentInfo;

        public ProfileClickListener(CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(CommentDetailActivity.this, PersonageCentreActivity.class);
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccid(commentInfo.getUserid());
            loginInfo.setNickname(commentInfo.getUsername());
            loginInfo.setFigureurl(commentInfo.getUserpic());
            Bundle bundle = new Bundle();
            bundle.putSerializable("loginInfo", loginInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            // The slide animation is set right after startActivity, which is where
            // overridePendingTransition must be called to take effect.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the goLogin(2) call in onWriteClick. resultCode is ignored and
        // the login state is checked directly, so a cancelled login simply leaves the dialog
        // closed.
        if (requestCode == 2) {// 登录
            if(AccountManager.getInstance(this).isLoggedIn()) {
                showReviewDialog();
            }
        }
    }

    /**
     * Kept in a field so that onDestroy can dismiss it if it is still showing.
     */
    CommentDialog2 commentDialog;

    /**
     * 显示评论输入框
     */
    private void showReviewDialog() {
        // A new dialog is built on every call. When reviewBan is above 0, the dialog still opens
        // but its submit action is disabled.
        commentDialog = new CommentDialog2(this, R.style.comment_dialog);
        if (reviewBan > 0) {
            commentDialog.setSubmitEnabled(false);
        }

        commentDialog.setCallback(new CommentDialogCallback(this));
        commentDialog.show();
        // Asks for the keyboard to be shown whenever the dialog window gains focus.
        commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Entry point for writing a reply. A positive banLevel shows a toast and stops; a logged-in
     * user gets the dialog directly; anyone else goes to login with request code 2, which is
     * resumed in onActivityResult.
     */
    final void onWriteClick() {
        if (banLevel > 0) {
            MToast.showToast(this, R.string.user_cant_review,
                    Toast.LENGTH_SHORT);
            return;
        } else if (AccountManager.getInstance(this).isLoggedIn()) {
            showReviewDialog();
        } else {
            goLogin(2);
        }
    }

    /**
     * 登陆
     */
    private void goLogin(int requestCode) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * A null result shows the failed-loading layout. Otherwise the list is rebuilt from scratch:
     * old items are cleared, commentInfo is replaced, the header is rebound and a new adapter is
     * created.
     */
    @Override
    public void onReviewLoaded(ReviewInfo data) {
        if (data == null) {
            showEmpty();
            return;
        }

        comments.clear();
        // The header is removed before being re-added so repeated loads never stack two copies. It
        // is added before setAdapter because older Android versions reject addHeaderView once an
        // adapter is set.
        commentListView.removeHeaderView(headerView);
        reviewContentLayout.setVisibility(View.VISIBLE);
        comments.addAll(data.getCommentList());
        this.commentInfo = data.getCommentInfo();
        bindComment();
        commentAdapter = new CommentListAdapter(this, comments);
        commentAdapter.setListener(itemClickListener);
        commentListView.addHeaderView(headerView);
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * Left empty, so refresh results have no effect on this screen.
     */
    @Override
    public void onReviewRefreshed(ReviewInfo data) {
    }

    /**
     * After a reply is posted, the parent's reply count goes up by one and the new comment is put
     * at index 0, so it appears first. This relies on commentAdapter having been created by
     * onReviewLoaded. A type of "1" posts a NotifyCenter message with code -11 and any other type
     * posts -12, after the names and pictures of the user's own comments have been refreshed.
     */
    @Override
    public void onReviewSubmitted(ReviewInfo data, String type) {
        commentInfo.setRev(commentInfo.getRev() + 1);
        commentNumberView.setText(commentInfo.getRev() + "");
        comments.add(0, data.getCommentInfo());
        commentAdapter.notifyDataSetChanged();
        NotifyCenter instance = NotifyCenter.getInstance();
        NotifyMsgEntity msg;
        if ("1".equals(type)) {
            msg = new NotifyMsgEntity(-11, data);
        } else {
            msg = new NotifyMsgEntity(-12, data);
        }
        refreshLikeStatus(comments);
        instance.postNotify(msg);
    }

    /**
     * Swaps the content area for the failed-loading layout, which initViews made clickable.
     */
    @Override
    public void showEmpty() {
        reviewContentLayout.setVisibility(View.GONE);
        failLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Null data and empty pages are ignored. Otherwise new items go to the end of the shared list
     * and the adapter is notified.
     */
    @Override
    public void appendReviews(ReviewInfo data) {
        if (data != null) {
            List<CommentInfo> commentInfos = data.getCommentList();
            if (commentInfos != null && commentInfos.size() > 0) {
                comments.addAll(commentInfos);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dismisses a still-open reply dialog so that its window is not left attached to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
            commentDialog = null;
        }
    }

    /**
     * Left empty, since loading state is not handled on this screen.
     */
    @Override
    public void hideLoading() {
    }

    /**
     * 刷新当前登录用户所发评论的头像、昵称
     */
    private void refreshLikeStatus(List<CommentInfo> commentInfos) {
        // Rewrites the nickname and picture of every comment whose userid equals the logged-in
        // account id, using the current LoginInfo values. If nobody is logged in it returns at the
        // first item and leaves the list untouched. A null or empty list does nothing.
        if (commentInfos != null) {
            for (int i = 0; i < commentInfos.size(); i++) {
                CommentInfo currentComment = commentInfos.get(i);
                String comentUserid = currentComment.getUserid();
                AccountManager accountManager = AccountManager.getInstance(this);
                if (!accountManager.isLoggedIn()) {
                    return;
                }
                String userId = accountManager.getAccid();
                LoginInfo loginInfo = accountManager.getLoginInfo(this);
                if (userId.equals(comentUserid)) {
                    currentComment.setUsername(loginInfo.getNickname());
                    currentComment.setUserpic(loginInfo.getFigureurl());
                }
            }
        }

    }

}
