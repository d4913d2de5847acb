/*
 * Shows the full comment list for a news item, with paging and a button to post a new comment.
 * onCreate reads a serialized TopNewsInfo, a ReviewInfo and two strings from the intent, then
 * builds the views and theme. It then creates NewsCommentPresenter and passes the ReviewInfo it
 * was given to the same ReviewView callback that the presenter uses, so the first page is drawn
 * without a request. Clicks, likes, load-more, dialog input and presenter results are each handled
 * by a separate listener class that reads and writes this activity's package-visible fields.
 */
package com.oa.eastfirst.activity.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.presenter.NewsCommentPresenter;
import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.adapter.comment.CommentAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.dialog.CommentDialog;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.floatingactionbutton.FloatingActionLayout;
import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.view.OnClickListener;

public class MoreCommentActivity extends Activity {
    /**
     * Created in loadData, the last step of onCreate; the listener classes call it directly.
     */
    NewsCommentPresenter presenter;

    CommentAdapter commentAdapter;
    StickyListHeadersListView listView;
    /**
     * Footer holding the load-more progress bar and hint text. Both start invisible, and
     * MoreCommentLoadMoreListener shows them.
     */
    private View footerView;
    ProgressBar footerProgressBar;
    TextView footerHintText;

    LinearLayout loadingErrorLayout;
    ImageView loadingErrorImage;
    TextView loadingErrorText;
    private FloatingActionLayout fab;
    private ImageView backButton;
    private TextView titleView;
    private View headLine;
    private RelativeLayout headerLayout, contentLayout;

    /**
     * Replaced on each showInputDialog call; MoreCommentInputListener dismisses whichever dialog
     * is current.
     */
    CommentDialog inputDialog;
    /**
     * A value above zero blocks posting, and onFabClicked then shows a toast. It is updated from
     * getIsban in showContent and on non-empty appended pages.
     */
    int banState = 0;

    /**
     * Passed unchanged to the presenter; these stay null if the intent has no extras.
     */
    private String index, type;
    private TopNewsInfo topNewsInfo;
    private ReviewInfo reviewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_comment);

        // readIntent must run before loadData, which hands its values to the presenter. initViews
        // must also come before loadData, because the callback writes to the views that initViews
        // finds.
        readIntent();
        initViews();
        loadData();
    }

    /**
     * Leaves every field null when the intent or its extras are missing; loadData then shows the
     * empty state.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                topNewsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
                reviewInfo = (ReviewInfo) bundle.getSerializable("reviewInfo");
                type = bundle.getString("type");
                index = bundle.getString("index");
            }
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.commentdetail_activity_title_more));
        headLine = findViewById(R.id.head_line);
        headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);

        fab = (FloatingActionLayout) findViewById(R.id.fab);
        fab.hideImageIcon();
        fab.setOnClickListener(clickListener);

        loadingErrorLayout = (LinearLayout) findViewById(R.id.layout_loading_error);
        loadingErrorLayout.setOnClickListener(clickListener);
        loadingErrorText = (TextView) findViewById(R.id.tv_loading_error);
        loadingErrorImage = (ImageView) findViewById(R.id.iv_loading_error);

        listView = (StickyListHeadersListView) findViewById(R.id.listView);
        listView.setLoadMoreListener(loadMoreListener);
        footerView = LayoutInflater.from(this).inflate(R.layout.vw_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressbar);
        footerProgressBar.setVisibility(View.INVISIBLE);
        footerHintText = (TextView) footerView.findViewById(R.id.footer_hint_text);
        footerHintText.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
        // The adapter starts with no data, and rows arrive through appendReviews once a ReviewInfo
        // is shown.
        commentAdapter = new CommentAdapter(this, null);
        commentAdapter.setZanListener(adapterClickListener);
        listView.setAdapter(commentAdapter);
        applyTheme();
    }

    /**
     * The paging key is the passed ReviewInfo's endkey, or "0" if none was passed. Calling
     * onReviewLoaded directly draws that first page from the intent data, and a null reviewInfo
     * shows the empty state.
     */
    private void loadData() {
        presenter = new NewsCommentPresenter(this, reviewCallback, topNewsInfo, index, type);
        if (reviewInfo != null) {
            presenter.setEndKey(reviewInfo.getEndkey());
        } else {
            presenter.setEndKey("0");
        }
        reviewCallback.onReviewLoaded(reviewInfo);
    }

    private View.OnClickListener clickListener = new MoreCommentClickListener(this);

    private OnClickListener adapterClickListener = new MoreCommentLikeListener(this);

    private ReviewView reviewCallback = new MoreCommentDataListener(this);


    /**********************
     * night mode
     ****************************/


    private void applyTheme() {
        // When isNightMode is true, the night palette is used. showEmptyState chooses its image
        // by the same flag.
        if (BaseApplication.isNightMode) {
            headerLayout.setBackgroundColor(Color.parseColor("#212121"));
            headLine.setBackgroundColor(Color
                    .parseColor("#212121"));
            titleView.setTextColor(Color.parseColor("#6a6a6a"));
            backButton
                    .setImageResource(R.drawable.night_setting_back);

            footerView.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
            footerHintText.setTextColor(Color
                    .parseColor("#6a6a6a"));

            contentLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
            loadingErrorText.setTextColor(AppContext.getColor
                        (R.color.color_3));
        } else {
            headLine.setBackgroundColor(Color
                    .parseColor("#b2b2b2"));
            headerLayout.setBackgroundColor(Color
                    .parseColor("#fdfdfd"));
            titleView.setTextColor(Color.parseColor("#333333"));
            backButton
                    .setImageResource(R.drawable.setting_back_comment_detail);

            footerView.setBackgroundResource(R.drawable.listview_item_backgroud);
            footerHintText.setTextColor(Color
                    .parseColor("#555555"));
            contentLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
            loadingErrorText.setTextColor(AppContext.getColor
                    (R.color.color_7));
        }
    }


    /**
     * There are three outcomes. A banned article gets a toast, and a logged-in user gets the input
     * dialog. Otherwise LoginActivity opens with request code 1, and onActivityResult opens the
     * dialog if the login worked.
     */
    final void onFabClicked() {
        if (banState > 0) {
            MToast.showToast(MoreCommentActivity.this, R.string.article_cant_review, Toast.LENGTH_SHORT);
        } else {
            if (AccountManager.getInstance(MoreCommentActivity.this).isLoggedIn()) {
                showInputDialog();
            } else {
                Intent loginIntent = new Intent(MoreCommentActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * A new dialog is built on every call, and its window asks for the soft keyboard to be shown
     * whenever it has focus.
     */
    private void showInputDialog() {
        inputDialog = new CommentDialog(MoreCommentActivity.this, R.style.comment_dialog);
        inputDialog.setInputCallback(new MoreCommentInputListener(this));
        inputDialog.show();
        android.view.Window window = inputDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private StickyListHeadersListView.OnLoadMoreListener loadMoreListener = new MoreCommentLoadMoreListener(this);

    /**
     * Reuses the error layout as a prompt to post the first comment. The list is hidden, the fab
     * stays visible, and the layout is made non-clickable so that a tap does not start the retry
     * in MoreCommentClickListener.
     */
    final void showEmptyState() {
        loadingErrorLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        fab.setVisibility(View.VISIBLE);
        if (BaseApplication.isNightMode) {
            loadingErrorImage.setImageResource(R.drawable.review_take_the_sofa_night);
        } else {
            loadingErrorImage.setImageResource(R.drawable.review_take_the_sofa);
        }
        loadingErrorText.setText(getResources().getString(R.string.post_comment));
        loadingErrorLayout.setClickable(false);

    }

    /**
     * A null reviewinfo changes only visibility. Otherwise banState is updated and the reviews are
     * appended with true, while page loads append with false.
     */
    final void showContent(ReviewInfo reviewinfo) {
        loadingErrorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        if (reviewinfo != null) {
            banState = reviewinfo.getIsban();
            commentAdapter.appendReviews(reviewinfo, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login request from onFabClicked. The dialog opens only if the user
        // is now logged in, whatever resultCode says.
        if (requestCode == 1 && AccountManager.getInstance(MoreCommentActivity.this).isLoggedIn()) {
            showInputDialog();
        }
    }
}
