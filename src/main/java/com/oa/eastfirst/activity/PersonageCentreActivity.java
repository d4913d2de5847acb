/*
 * Shows one user's profile header (nickname and avatar) above a paged list of that user's
 * comments, and lets a logged-in viewer reply to a comment. onCreate runs initViews, which sets
 * the theme, reads pixel sizes, binds views and calls loadUserInfo; that fills the header and
 * starts loadFirstPage, whose CommentListCallback fills the shared comments list and the adapter
 * and keeps endKey as the cursor for loadNextPage. Size changes of the title bar reach
 * updateTitleAlpha, which fades the avatar. A successful reply lands in ReviewResultCallback,
 * which may call requestReviews, limited by a three-hour cooldown per user and article and a
 * once-per-day check kept in preferences.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.adapter.CommentAdapter;
import com.oa.eastfirst.api.ReviewSubmitter2;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.dialog.CommentDialog2;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.Pageret;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.CustomRelativeLayout;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.ui.widget.xlistview.XListViewForPersonCenter;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.UsageReporter;
import com.oa.eastfirst.view.OnClickListener;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonageCentreActivity extends BaseActivity {

	CustomRelativeLayout titleBar;
	private RelativeLayout centerLayout;
	private ImageView backButton;
	private ImageView userImage;
	private TextView rightButton;

	private TextView loginTip;
	private TextView noConnectText;
	private LinearLayout noCommentLayout;
	XListViewForPersonCenter commentListView;
	private CommentAdapter commentAdapter;
	/**
	 * Shared with commentAdapter, which was built on this same list; CommentListCallback and
	 * ReviewResultCallback change it in place, then tell the adapter.
	 */
	private List<CommentInfo> comments;
	/**
	 * The profile being viewed, read from the "loginInfo" intent extra; it may be a different
	 * account from the one logged in.
	 */
	LoginInfo loginInfo;
	/**
	 * Kept across the login round trip started with request code 2, so onActivityResult can open
	 * the reply dialog for the same comment.
	 */
	private CommentInfo selectedComment;

	private TitleBarClickListener clickListener;
	WProgressDialog progressDialog;
	CommentDialog2 commentDialog;

	int titleBarHeight;
	int titleHeight;
	private int noImgTitleHeight;
	private int startAlphaTitleHeight;

	private Resources resources;
	float lastAlpha = -1;

	boolean loading = false;
	/**
	 * Paging cursor taken from the last list response; the first page sends "0" instead, so it is
	 * unused until a response arrives.
	 */
	private String endKey;

	/** Lets the title size listener update the avatar alpha. */
	static void applyTitleHeight(PersonageCentreActivity activity, int titleHeight) {
		activity.updateTitleAlpha(titleHeight);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * Also called again on request code 111, which inflates the layout again, rebinds the views,
	 * makes a new list and adapter and fetches page one again.
	 */
	private void initViews() {
		// The theme is set before setContentView so the inflated layout takes its attributes from
		// it.
		if (BaseApplication.isNightMode) {
			setTheme(R.style.night_invite);
		} else {
			setTheme(R.style.day_invite);
		}

		setContentView(R.layout.activity_personal_center);

		resources = getResources();
		// getDimension returns pixels as a float; the int cast drops the fraction.
		titleBarHeight = (int) resources.getDimension(R.dimen.personageCentre_titleBarHeight);
		titleHeight = (int) resources.getDimension(R.dimen.personageCentre_titleHeight);

		noImgTitleHeight = (int) resources.getDimension(R.dimen.personageCentre_noImgStateTitleHeight);
		startAlphaTitleHeight = (int) resources.getDimension(R.dimen.personageCentre_startAlphaImgStateTitleHeight);

		// Order matters: loadUserInfo writes into views found by bindViews, and applyTheme colours
		// titleBar, centerLayout and userImage.
		bindViews();
		loadUserInfo();
		applyTheme();

	}

	@SuppressLint("NewApi")
	@Override
	protected void update(NotifyMsgEntity entity) {
		super.update(entity);
		// Notify code 17 rebuilds the activity; recreate() exists only from API 11, so older
		// devices keep the current screen.
		if (entity.getCode() == 17) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts the avatar drawable back to fully opaque (255) when the screen goes away, undoing
		// the fade.
		resetHeadAlpha();
		// Showing dialogs are dismissed so their windows do not outlive the destroyed activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (commentDialog != null) {
			commentDialog.dismiss();
			commentDialog = null;
		}
	}

	private void resetHeadAlpha() {
		if (userImage != null) {
			Drawable userImageDrawable = userImage.getDrawable();
			if (userImageDrawable != null) {
				userImageDrawable.setAlpha(255);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides back the other way from the slide_in_right used when this screen opens other
		// screens.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void bindViews() {
		titleBar = (CustomRelativeLayout) findViewById(R.id.rl_title);
		titleBar.setOnSizeChangedListener(sizeChangedListener);
		centerLayout = (RelativeLayout) findViewById(R.id.rl_personal_center);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		rightButton = (TextView) findViewById(R.id.text_button_right);
		userImage = (ImageView) findViewById(R.id.iv_usr_image);

		noCommentLayout = (LinearLayout) findViewById(R.id.ll_no_comment);
		loginTip = (TextView) findViewById(R.id.tv_login_tip);
		noConnectText = (TextView) findViewById(R.id.tv_no_connect);
		commentListView = (XListViewForPersonCenter) findViewById(R.id.lv_personal_dynamic);
		commentListView.setXListViewListener(listViewListener);
		// The list's own pull-up loading is turned off; further pages go through the adapter's
		// load-more callback instead.
		commentListView.setPullLoadEnable(false);

		commentListView.setOnTouchListener(touchListener);

		clickListener = new TitleBarClickListener();

		backButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * These listener fields are built at construction, before onCreate runs, so they already exist
	 * when bindViews and loadUserInfo register them.
	 */
	private View.OnTouchListener touchListener = new PersonageCentreTouchListener(
			this);

	private XListViewForPersonCenter.IXListViewListener listViewListener = new CommentListViewListener(
			this);

	private void loadUserInfo() {
		comments = new ArrayList<CommentInfo>();
		commentAdapter = new CommentAdapter(this, comments);
		commentAdapter
				.setCommentClickListener(new CommentClickListener());
		commentAdapter.setLoadMoreCallback(adapterListener);
		commentListView.setAdapter(commentAdapter);

		AccountManager manager = AccountManager.getInstance(PersonageCentreActivity.this);
		// Precondition: the starting intent must carry extras with a non-null "loginInfo", since
		// getExtras() gives null without extras and the fields of this.loginInfo are read below.
		loginInfo = (LoginInfo) getIntent().getExtras().get("loginInfo");
		// Only when the viewer is logged in and the account ids match is it their own profile:
		// header data comes from the stored account and the right button stays. In every other
		// case the passed profile is shown and the right button is hidden.
		if (manager.isLoggedIn()) {
			// This local shadows the field; inside this block loginInfo means the logged-in
			// account, and this.loginInfo means the viewed one.
			LoginInfo loginInfo = manager
					.getLoginInfo(PersonageCentreActivity.this);
			if (loginInfo.getAccid().equals(this.loginInfo.getAccid())) {
				loginTip.setText(loginInfo.getNickname());
				String figureurl = loginInfo.getFigureurl();
				ImageLoader.loadImage(PersonageCentreActivity.this, userImage, figureurl,
						R.drawable.headicon_default);
			} else {
				String name = this.loginInfo.getNickname();
				loginTip.setText(name);
				String figureurl = this.loginInfo.getFigureurl();
				ImageLoader.loadImage(PersonageCentreActivity.this, userImage, figureurl,
						R.drawable.headicon_default);
				rightButton.setVisibility(View.GONE);
			}
		} else {
			String name = this.loginInfo.getNickname();
			loginTip.setText(name);
			String figureurl = this.loginInfo.getFigureurl();
			ImageLoader.loadImage(PersonageCentreActivity.this, userImage, figureurl,
					R.drawable.headicon_default);
			rightButton.setVisibility(View.GONE);
		}
		loadFirstPage();
	}

	private CommentAdapter.OnLoadMoreListener adapterListener = new AdapterLoadMoreListener(
			this);

	private CustomRelativeLayout.OnSizeChangedListener sizeChangedListener = new PersonageCentreSizeChangedListener(
			this);

	/**
	 * Maps the title height to the avatar state: at or below noImgTitleHeight it is hidden, at or
	 * above startAlphaTitleHeight it is opaque, and between them alpha grows linearly. The middle
	 * branch is entered only when startAlphaTitleHeight > noImgTitleHeight, so the divisor is
	 * always positive.
	 */
	void updateTitleAlpha(int titleHeight) {
		if (userImage != null) {

			if (titleHeight <= noImgTitleHeight) {
				userImage.setVisibility(View.GONE);
			} else if (titleHeight > noImgTitleHeight
					&& titleHeight < startAlphaTitleHeight) {
				if (userImage.getVisibility() != View.VISIBLE) {
					userImage.setVisibility(View.VISIBLE);
				}
				int all = startAlphaTitleHeight - noImgTitleHeight;
				// Integer maths: with noImg 100, startAlpha 200 and height 150, all is 100 and
				// subAll is 50*255/100 = 127.
				int subAll = (titleHeight - noImgTitleHeight) * 255 / all;

				// 绘制头像透明度
				Drawable userImageDrawable = userImage.getDrawable();
				if (userImageDrawable != null) {
					// mutate() gives this drawable its own state, so the alpha change does not
					// spread to other drawables loaded from the same resource.
					userImageDrawable.mutate().setAlpha(subAll);
					Log.e("jsmith", "alpha======>>>=============="
							+ subAll);
				}
			} else {
				Drawable userImageDrawable = userImage.getDrawable();
				if (userImageDrawable != null) {
					userImageDrawable.mutate().setAlpha(255);
				}

				userImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * True only if the account id has at least 8 characters after trimming, the cooldown for this
	 * comment has passed, and the "review_max_time_date" preference does not fall on today. For
	 * example, a 7-character id returns false without checking anything else.
	 */
	private boolean canPostReview(String lastAccid, CommentInfo ci) {
		boolean canPost = false;
		if (!TextUtils.isEmpty(lastAccid) && lastAccid.trim().length() >= 8) {
			boolean cooldownPassed = isReviewCooldownPassed(ci);
			long maxReviewTimeInLong = PreferenceUtil.getLong(this,
					"review_max_time_date", 0L);
			boolean reachedMax = DeviceUtil.isSameDay(this, System.currentTimeMillis(),
					maxReviewTimeInLong);
			if (cooldownPassed && !reachedMax) {
				canPost = true;
			}
		}
		return canPost;
	}

	/**
	 * Reads the time saved under "save_review_" + userid + "#" + aid of the given comment, for
	 * example "save_review_u1#a9". With nothing saved it gets 0, so the gap is the whole current
	 * epoch time and the check passes. Strictly more than 10,800,000 ms must have gone by.
	 */
	public boolean isReviewCooldownPassed(CommentInfo postComment) {
		String userId = postComment.getUserid();
		String aid = postComment.getAid();
		long n = System.currentTimeMillis()
				- PreferenceUtil.getLong(this, "save_review_" + userId
						+ "#" + aid, 0L);
		return n > 3 * 60 * 60 * 1000;// 三小时
	}

	/**
	 * The key uses the logged-in account id, not the comment's userid, plus the comment's aid;
	 * nothing is saved when logged out.
	 */
	public void saveReviewTime(CommentInfo postComment) {
		AccountManager manager = AccountManager.getInstance(PersonageCentreActivity.this);
		if (manager.isLoggedIn()) {
			String userId = manager.getAccid();
			String aid = postComment.getAid();
			long time = System.currentTimeMillis();
			PreferenceUtil.putLong(this, "save_review_" + userId + "#" + aid,
					time);
		}
	}

	private Callback<SimpleHttpResposeEntity> simpleResponseCallback = new SimpleResponseHandler(
			this);

	/**
	 * Asynchronous: enqueue returns at once, and Retrofit hands the result to the callback later,
	 * on the main thread on Android.
	 */
	public void requestReviews(
			Callback<SimpleHttpResposeEntity> callback) {
		String baseUrl = ApiUrls.pinglunTaskUrl;
		String accid = AccountManager.getInstance(PersonageCentreActivity.this).getAccid();
		ApiService service = RetrofitClient
				.create2(ApiService.class);
		Log.e("tag", "getR===>" + baseUrl + " accid==>" + accid);
		Call<SimpleHttpResposeEntity> call = service
				.fetchSimpleByAccount(baseUrl, accid);
		call.enqueue(callback);
	}

	/**
	 * The right button leads to UserCenterActivity (type 1, request 111) when logged in, otherwise
	 * to LoginActivity with request 1, which onActivityResult does not handle.
	 */
	class TitleBarClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.imgbtn_titlebar_left:
				onBackPressed();
				break;
			case R.id.text_button_right:
				UsageReporter.reportStats("120", "");
				if (AccountManager.getInstance(PersonageCentreActivity.this).isLoggedIn()) {
					intent = new Intent(PersonageCentreActivity.this,
							UserCenterActivity.class);
					intent.putExtra("type", 1);
					startActivityForResult(intent, 111);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					startActivityForResult(new Intent(
									PersonageCentreActivity.this,
									LoginActivity.class),
							1);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 comes from goToLogin in CommentClickListener; whatever the resultCode, the
		// dialog opens only if the user is now logged in.
		if (requestCode == 2) {
			if (AccountManager.getInstance(PersonageCentreActivity.this).isLoggedIn()) {
				showReviewDialog(selectedComment);
			}
		}

		if (requestCode == 111) {
			// 重新加载
			initViews();
		}

	}

	/**
	 * The data passed is the clicked CommentInfo; banned comments (isban > 0) get a toast and no
	 * dialog, and logged-out users are sent to log in first.
	 */
	class CommentClickListener implements OnClickListener {

		@Override
		public void onClick(View v, Object data) {
			selectedComment = (CommentInfo) data;
			if (selectedComment.getIsban() > 0) {
				MToast.showToast(PersonageCentreActivity.this,
						R.string.user_cant_review, Toast.LENGTH_SHORT);
			} else {
				if (AccountManager.getInstance(PersonageCentreActivity.this).isLoggedIn()) {
                    showReviewDialog(selectedComment);
                } else {
                    goToLogin(2);
                }
			}
		}

	}

	private void goToLogin(int index) {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, index);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Night mode uses a fixed dark colour and sets the avatar view's alpha to 0.8. This view alpha
	 * is separate from the drawable alpha that updateTitleAlpha sets, and both apply.
	 */
	public void applyTheme() {
		if (BaseApplication.isNightMode) {
			titleBar.setBackgroundColor(android.graphics.Color
					.parseColor("#151515"));
			centerLayout.setBackgroundColor(android.graphics.Color
					.parseColor("#151515"));

			ViewHelper.setAlpha(userImage, 0.8f);
		} else {
			titleBar.setBackgroundResource(R.drawable.personal_center_titleframe);
			centerLayout.setBackgroundColor(android.graphics.Color
					.parseColor("#FFFFFF"));
			ViewHelper.setAlpha(userImage, 1.0f);
		}
	}

	private void loadFirstPage() {
		// The progress dialog is created once and reused; CommentListCallback dismisses it on
		// success and on failure.
		if (progressDialog == null) {
			progressDialog = WProgressDialog.createDialog(PersonageCentreActivity.this);
		}
		progressDialog.show();

		ReviewSubmitter2 submitter = new ReviewSubmitter2(
				this, loginInfo);
		CommentListCallback callback = new CommentListCallback(false, false);
		// Differs from loadNextPage only in its last argument ("0" here, endKey there), the
		// loadMore flag and the progress dialog.
		submitter.submitReview(this, "0", "1", "0", "0",
				"20", "0", callback);
	}

	final void loadNextPage() {
		ReviewSubmitter2 submitter = new ReviewSubmitter2(
				this, loginInfo);
		CommentListCallback callback = new CommentListCallback(true, false);
		submitter.submitReview(this, "0", "1", "0", "0",
				"20", endKey, callback);
	}

	/**
	 * loadMore makes a response append to comments; otherwise it replaces them. refresh stops the
	 * list's refresh indicator and shows a success toast.
	 */
	class CommentListCallback implements Callback<ReviewInfo> {

		private boolean loadMore;
		private boolean refresh;

		public CommentListCallback(boolean loadMore, boolean refresh) {
			this.loadMore = loadMore;
			this.refresh = refresh;
		}

		@Override
		public void onResponse(Call<ReviewInfo> call,
				Response<ReviewInfo> response) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (refresh) {
				commentListView.stopRefresh();
				MToast.showToast(PersonageCentreActivity.this, "刷新成功",
						Toast.LENGTH_SHORT);
			}
			// Retrofit gives a null body for responses that are not successful, and these are
			// reported as no connection.
			ReviewInfo commentResult = response.body();
			if (commentResult == null) {
				MToast.showToast(PersonageCentreActivity.this,
						getString(R.string.net_not_connect),
						Toast.LENGTH_SHORT);
			} else {
				int result = commentResult.getCode();
				// endKey is updated even when the code is not 200.
				endKey = commentResult.getEndkey();
				List<CommentInfo> commentInfos = commentResult.data;

				// Runs before the comments are stored, so the viewer's own comments show the
				// current nickname and avatar.
				fillUserInfo(commentInfos);
				if (200 == result) {
					if (loadMore) {
						if (commentInfos != null && commentInfos.size() > 0) {
							comments.addAll(commentInfos);
						}
						// The adapter gets only the new page, which may be null or empty, while
						// comments already holds it appended.
						commentAdapter.updateComments(commentInfos);
					} else {
						if (commentInfos != null && commentInfos.size() > 0) {
							commentListView.setVisibility(View.VISIBLE);
							comments.clear();
							comments.addAll(commentInfos);
							commentAdapter
									.updateComments(commentInfos);
						} else {
							// An empty first page shows the no-comment layout and leaves the
							// list's visibility as it was.
							noCommentLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}

		@Override
		public void onFailure(Call<ReviewInfo> call, Throwable t) {
			if (refresh) {
				commentListView.stopRefresh();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Log.e("jsmith", "error==>" + t.getMessage());
			// Only the first load shows the no-connection text; failed refreshes or later pages
			// keep what is on screen.
			if (!refresh && !loadMore) {
				noConnectText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A new dialog is built on each call. The soft input mode is set after show(), so the keyboard
	 * comes up with the dialog.
	 */
	private void showReviewDialog(CommentInfo comment) {
		commentDialog = new CommentDialog2(this,
				R.style.comment_dialog);
		// Turns submit off for banned comments, which also covers the onActivityResult path, since
		// it opens the dialog without the click check.
		if (comment.getIsban() > 0) {
			commentDialog.setSubmitEnabled(false);
		}
		commentDialog
				.setCallback(new ReviewSubmitListener(this, comment));
		commentDialog.show();
		Window dialogWindow = commentDialog.getWindow();
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * If the user is logged out, the return on the first item means nothing changes. Otherwise
	 * each comment whose userid equals the logged-in account id gets the stored nickname and
	 * avatar.
	 */
	private void fillUserInfo(List<CommentInfo> commentInfos) {
		if (commentInfos != null) {
			for (int i = 0; i < commentInfos.size(); i++) {
				CommentInfo commentInfo = commentInfos.get(i);
				String userId = commentInfo.getUserid();

				AccountManager manager = AccountManager.getInstance(PersonageCentreActivity.this);
				if (!manager.isLoggedIn()) {
					return;
				}
				String loginUserId = manager.getAccid();
				LoginInfo loginInfo = manager
						.getLoginInfo(PersonageCentreActivity.this);
				if (loginUserId.equals(userId)) {
					commentInfo.setUsername(loginInfo.getNickname());
					commentInfo.setUserpic(loginInfo.getFigureurl());
				}

			}
		}
	}

	/**
	 * Handles the server result of a reply to comment; the extra steps for type "1" run only for
	 * that type.
	 */
	class ReviewResultCallback extends AccountCallback {

		private String accid;
		String type;
		CommentInfo comment;

		public ReviewResultCallback(Context context, String accid,
				Dialog dialog, CommentInfo comment, String type) {
			super(context, dialog);
			this.accid = accid;
			this.type = type;
			this.comment = comment;
		}

		@Override
		public boolean OnSucess(Object t) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// A null result is treated like a failed request.
			ReviewInfo reviewInfo = (ReviewInfo) t;
			if (reviewInfo == null) {
				return onError();
			}
			CommentInfo commentInfo = reviewInfo.getCommentInfo();
			TopNewsInfo topNewsInfo = reviewInfo.getTopNewsInfo();
			// Copies the article fields from topNewsInfo into a Pageret attached to the new reply.
			Pageret pageret = new Pageret();
			pageret.setDate(topNewsInfo.getDate());
			pageret.setPreload(topNewsInfo.getPreload());
			pageret.setSource(topNewsInfo.getSource());
			pageret.setTopic(topNewsInfo.getTopic());
			pageret.setType(topNewsInfo.getType());
			pageret.setUrl(topNewsInfo.getUrl());
			pageret.setLbimg(topNewsInfo.getLbimg());
			pageret.setMiniimg(topNewsInfo.getMiniimg());
			commentInfo.pageret = pageret;
			MToast.showToast(PersonageCentreActivity.this,
					R.string.review_sucess, Toast.LENGTH_SHORT);
			if (comment.reviews == null) {
				comment.reviews = new ArrayList<CommentInfo>();
			}
			// The new reply goes first in the parent's replies, and the parent's reply count rises
			// by one.
			comment.reviews.add(0, commentInfo);
			comment.setRev(comment.getRev() + 1);

			if ("1".equals(type)) {
				// For type "1" the reply is also put at the top of the main list. The cooldown is
				// checked with the new reply's userid and aid, but the time saved afterwards uses
				// the parent comment's aid.
				comments.add(0, commentInfo);
				if (canPostReview(accid, commentInfo)) {
					requestReviews(simpleResponseCallback);
					saveReviewTime(comment);
				}
			}

			// A single redraw covers both the parent comment's changes and any new top-level
			// entry.
			commentAdapter.notifyDataSetChanged();
			return true;
		}

		@Override
		public boolean onError() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			MToast.showToast(PersonageCentreActivity.this, R.string.review_error,
					Toast.LENGTH_SHORT);
			return false;
		}

		@Override
		public boolean onError(int errorCode) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			MToast.showToast(PersonageCentreActivity.this, R.string.review_error,
					Toast.LENGTH_SHORT);
			return false;
		}

		@Override
		public boolean onNotWorkError() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			MToast.showToast(PersonageCentreActivity.this,
					R.string.network_error, Toast.LENGTH_SHORT);
			return false;
		}

	}

}
