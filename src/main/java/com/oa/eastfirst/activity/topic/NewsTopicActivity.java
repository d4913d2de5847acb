/*
 * Screen for a special-topic news page. It reads the topic from the launching intent, then loads
 * the topic's news list either from cached JSON or from the network, and displays it behind an
 * inserted header entry. NewsTopicPresenter delivers the list through showTopic.
 * TopicSharePresenter handles comments, favorites and sharing, and calls back into the review and
 * share methods here. Small package-private listener classes keep a reference to this activity and
 * reach its package-visible fields directly. Login round trips use request code 1 for sharing and
 * 2 for commenting, and both are handled in onActivityResult.
 */
package com.oa.eastfirst.activity.topic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.yunnan.toutiao.R;

import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.presenter.NewsTopicPresenter;
import com.oa.eastfirst.activity.presenter.TopicSharePresenter;
import com.oa.eastfirst.activity.view.NewsTopicView;
import com.oa.eastfirst.activity.view.PagerActions;
import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.activity.view.ShareView;
import com.oa.eastfirst.adapter.NewsListAdapter2;
import com.oa.eastfirst.api.NewsParams;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.dialog.CommentDialog;
import com.oa.eastfirst.dialog.LoadingDialog;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.beans.NewsTopicInfos;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.support.ReportScheduler;
import com.oa.eastfirst.news.cache.HtmlPreloader;
import com.oa.eastfirst.news.cache.PreloadController;
import com.oa.eastfirst.ui.widget.floatingactionbutton.FloatingActionLayout;
import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersListView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsTopicActivity extends BaseActivity implements
		PagerActions, NewsTopicView, ReviewView, ShareView {

	/**
	 * Copied from the launch extras. It is forwarded with index to MoreCommentActivity.
	 */
	String type;

	/**
	 * topicJsonUrl stays null unless the topic URL's last path segment ends in ".html".
	 * RetryClickListener reads it again on retry.
	 */
	String topicJsonUrl,index;

	private String url;

	private RelativeLayout loadingLayout;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	private LinearLayout errorLayout;
	private ImageView errorImage;
	private TextView errorTextView;
	private RelativeLayout titleLayout;
	private ImageView fontSettingButton;
	private ImageView backButton;
	private StickyListHeadersListView newsListView;
	private List<NewsEntity> newsList;
	private PreloadController stickyHeaderHelper;
	private NewsListAdapter2 newsAdapter;
	private ReportScheduler dataManager;
	private NewsParams statsHelper;
	private FloatingActionLayout floatingLayout;
	private LoadingDialog alertDialog;

	private TextView titleView;

	NewsTopicPresenter topicPresenter;

	TopicSharePresenter topicPresenterCallbacks;

	/**
	 * Package-visible so CommentDialogListener can dismiss it. It is replaced by a new dialog on
	 * each showCommentDialog call.
	 */
	CommentDialog commentDialog;
	private CustomShareByDialogForNews shareDialog;
	private LoginDialog loginDialog;
	private LoginDialog.LoginListener loginCallback=new LoginDialogListener(this);

	/**
	 * Any value above zero makes CommentClickListener refuse to open the comment dialog.
	 */
	int isBan = 0;

	/**
	 * Seeded by onReviewLoaded and then incremented locally for each new comment instead of being
	 * reloaded.
	 */
	private int totalReviews = 0;

    ReviewInfo reviewInfo;

	TopNewsInfo topNews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_topic);
		AppContext.applyTheme(this);
		// Order matters. Views must exist before any callback touches them, and parseIntent must
		// run before loadData, which reads topNews, url, index and topicJsonUrl.
		initViews();
		parseIntent();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reporting runs only while the activity is in the foreground, and onPause cancels it.
		// dataManager was assigned in loadData during onCreate.
		dataManager.startReporting(url, "special_topic", "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		dataManager.cancelScheduled();
	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (null != intent && null != intent.getExtras()) {
			Bundle bundle = intent.getExtras();
			topNews = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
			type = bundle.getString("type");
			index = bundle.getString("index");

			// 解析topNews
			if(topNews!=null){
				url = topNews.getUrl();

				if (!TextUtils.isEmpty(url)) {
					int index1 = url.lastIndexOf(".html");
					int index2 = url.lastIndexOf("/");

					// Derives the topic JSON name from the last path segment before ".html". For
					// example, "a/b/abc.html" yields "abc", which is passed through getFileName and
					// wrapped into the .json path. If ".html" does not follow the last '/',
					// topicJsonUrl stays null.
					if (index1 > index2 && index2 > -1) {
						topicJsonUrl = url.substring(index2 + 1, index1);
						topicJsonUrl = DeviceUtil.getFileName(topicJsonUrl);
						topicJsonUrl = "http://" + com.oa.eastfirst.config.AppConfig.placeholderHost + "/sharefolder/mtheme_json/"
								+ topicJsonUrl + ".json";
					}
				}
			}
		}
	}

	private void loadData() {
		dataManager = ReportScheduler.getInstance();
		statsHelper = new NewsParams(this);

		// This dereferences topNews, so the screen needs the "topNewsInfo" extra to be present.
		// The hotnews value is sent as a string by concatenation.
		statsHelper.sendNewsListRequest(this,
				topNews.getType(), url, "special_topic", index, topNews.getHotnews() + "",
				topNews.getRecommendtype(), "");

		// This must exist before topicPresenter, because binding cached infos can lead to
		// showTopic, which calls topicPresenterCallbacks.bindTopic.
		topicPresenterCallbacks= new TopicSharePresenter(this,this, this, this);

		topicPresenterCallbacks.refreshComments();

		String cachedJson = HtmlPreloader.getInstance(this).getCachedHtml(topNews);


		topicPresenter = new NewsTopicPresenter(this);

		// 没有缓存时从网络加载专题数据
		if(TextUtils.isEmpty(cachedJson)) {
			topicPresenter.loadChannel(topicJsonUrl);
		}else{
		    // The cached content is parsed with Gson as NewsTopicInfos and bound without a network
		    // request.
		    NewsTopicInfos infos=new Gson().fromJson(cachedJson,NewsTopicInfos.class);
            topicPresenter.bindTopicInfos(infos);
		}
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.tv_title);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		fontSettingButton = (ImageView) findViewById(R.id.iv_font_setting);
		fontSettingButton.setOnClickListener(new FontSettingClickListener(this));
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new BackClickListener(this));
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadingImage = (ImageView) findViewById(R.id.iv_loading);
		// The spinner is the image's background, so the cast requires an AnimationDrawable
		// background in the layout.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		errorLayout = (LinearLayout) findViewById(R.id.layout_loading_error);
		errorLayout.setOnClickListener(new RetryClickListener(this));
		errorImage = (ImageView) findViewById(R.id.iv_loading_error);
		errorTextView = (TextView) findViewById(R.id.tv_loading_error);

		// The adapter and the preload controller share this one list. showTopic refills it in
		// place, so it must not be reassigned.
		newsList = new ArrayList<>();
		newsAdapter = new NewsListAdapter2(this, newsList);
		newsListView = (StickyListHeadersListView) findViewById(R.id.listView);

		newsListView.setAdapter(newsAdapter);

		stickyHeaderHelper = new PreloadController();
		stickyHeaderHelper.bindListView(newsListView, newsList);

		initFloatingButton();

		updateTheme();
	}

	private void initFloatingButton() {
		floatingLayout = (FloatingActionLayout) findViewById(R.id.fab);

		// A tap on the layout itself starts the comment flow, while its inner buttons go to
		// FloatingButtonClickListener.
		floatingLayout.setOnClickListener(new CommentClickListener(this));

		floatingLayout.setOnButtonClickListener(new FloatingButtonClickListener(this));
	}

	private void updateTheme() {
		// Night mode dims both title buttons to 0.4 alpha and darkens the title bar. Day mode
		// restores full opacity and the red bar.
		if (BaseApplication.isNightMode) {
			ViewHelper.setAlpha(fontSettingButton,(float) 0.4);
			ViewHelper.setAlpha(backButton, (float) 0.4);
			titleView
					.setTextColor(getResources().getColor(R.color.color_6));
			titleLayout.setBackgroundColor(getResources().getColor(
					R.color.color_151515));
		} else {
			ViewHelper.setAlpha(fontSettingButton, (float) 1.0);
			ViewHelper.setAlpha(backButton, (float) 1.0);
			titleView.setTextColor(getResources().getColor(R.color.white));
			titleLayout.setBackgroundColor(getResources().getColor(
					R.color.main_red_day));
		}
	}

	final void showCommentDialog(){
		// A new dialog is built on every call. The soft input mode forces the keyboard open with
		// the comment box.
		commentDialog = new CommentDialog(this, R.style.comment_dialog);
		commentDialog.setInputCallback(new CommentDialogListener(this));
		commentDialog.show();
		if (commentDialog.getWindow() != null) {
			commentDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	@Override
	public void showLoading() {



		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		if (loadingAnimation != null) {
			loadingAnimation.start();
		}
	}

	@Override
	public void hideLoading2(){
		loadingLayout.setVisibility(View.GONE);
		if(loadingAnimation!=null){
			loadingAnimation.stop();
		}
	}


	@Override
	public void showEmpty() {

	}

	@Override
	public void showTopic(List<NewsEntity> newList,String title, String url) {
		// A null list only reveals the error layout, and the list and the buttons keep their
		// previous visibility.
		if (newList==null) {
			errorLayout.setVisibility(View.VISIBLE);
		}else{
			fontSettingButton.setVisibility(View.VISIBLE);
			newsListView.setVisibility(View.VISIBLE);
			floatingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			titleView.setText(title);
			// Marks topNews as a special topic under the received title before the share presenter
			// binds it with the topic URL.
			topNews.setTopic(title);
			topNews.setIssptopic(1);
			topicPresenterCallbacks.bindTopic(topNews, url);
			newsList.clear();
			// A placeholder entry that carries only the topic URL goes in at position 0 of the
			// caller's list. A topic with 10 items therefore shows 11 rows.
			NewsEntity entity=new NewsEntity();
			entity.setUrl(url);
			newList.add(0,entity);
			newsList.addAll(newList);
			newsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void appendReviews(ReviewInfo reviewInfo) {

	}

	@Override
	public void onReviewRefreshed(ReviewInfo info) {
		// Ignored until onReviewLoaded has stored reviewInfo. The counter rises by one even when
		// info carries no comment, so 12 becomes 13.
		if(info != null && reviewInfo != null){
			CommentInfo commentInfo=info.getCommentInfo();
			if(commentInfo!=null) {
				// The new comment is flagged and put first in the local list, so it appears at the
				// top without a reload.
				commentInfo.setCommentFlag(1);
				reviewInfo.getCommentList().add(0, info.getCommentInfo());
			}
			totalReviews++;
			floatingLayout.setCommentNum(totalReviews+"");
		}
	}

	@Override
	public void onReviewSubmitted(ReviewInfo info, String content) {

	}

    @Override
    public void onReviewLoaded(ReviewInfo reviewInfo) {
	    if(reviewInfo != null) {
			// A null result leaves the previous ban flag and count untouched.
			this.reviewInfo=reviewInfo;
			isBan = this.reviewInfo.getIsban();
			totalReviews = this.reviewInfo.getTotalrev();
			floatingLayout.setCommentNum(totalReviews+"");
		}
    }

    @Override
	public void hideLoading() {
	}



	@Override
	public void onShareClosed() {
		// The login dialog is created once and reused on later share closes.
		if(loginDialog==null){
			loginDialog=new LoginDialog(this);
			loginDialog.setLoginListener(loginCallback);
		}
		loginDialog.show();
	}


	@Override
	public void share(String title, String desc, String shareUrl,String imageUrl,
					  String finalNewsType,String type, String substractCard) {
		shareNews(title, desc,shareUrl, imageUrl,finalNewsType,type, substractCard);
	}

	private void shareNews(String title, String subTitle,String text,String imageUrl,
						   String url,String newsType ,
						   String logShareUrl) {
		shareDialog = new CustomShareByDialogForNews(this, "5");
		shareDialog.setTitle(title);
		shareDialog.setSubTitle(subTitle);
		shareDialog.setText(text);
		shareDialog.setImageUrl(imageUrl);
		shareDialog.setDefaultShareType();
		shareDialog.setUrl(url);
		shareDialog.setFrom(0);
		shareDialog.setNewsType(newsType);
		shareDialog.setLogShareUrl(logShareUrl);
		shareDialog.showShareDialog();
	}


	@SuppressLint("NewApi")
	@Override
	protected void update(NotifyMsgEntity notifyMsgEntity) {
		super.update(notifyMsgEntity);
		if (notifyMsgEntity.getCode() == 17) {// 日间夜间变化
			updateTheme();
			floatingLayout.updateNightView();
			newsAdapter.notifyDataSetChanged();
		}else if(notifyMsgEntity.getCode() == 11){
			newsAdapter.notifyDataSetChanged();
		}else if (notifyMsgEntity.getCode() == -6) {
			// Code -6 adds one to the displayed count, then sets the comment presenter's end key
			// to "0" before reloading comments.
			totalReviews++;
			floatingLayout.setCommentNum(totalReviews+"");
			topicPresenterCallbacks.getCommentPresenter().setEndKey("0");
			topicPresenterCallbacks.getCommentPresenter().loadComments();
		}
	}

	@Override
	public void onSaved(){
		floatingLayout.changeSaveBtnImage(true);
	}

	@Override
	public void onUnsaved(){
		floatingLayout.changeSaveBtnImage(false);
	}

	@Override
	public void onKeyboardShown(){
		if(alertDialog==null){
			// The dialog is built once and shown again on later calls.
			alertDialog=new LoadingDialog.Builder(this).build();
		}
		alertDialog.show();
	}

	@Override
	public void onPageSelected(int page) {

	}

	@Override
	public void onPageScrolled(int page) {

	}

	@Override
	public void onViewVisible() {

	}

	@Override
	public void onViewHidden() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Neither branch checks resultCode. Code 2 reopens the comment dialog only if login
		// succeeded, while code 1 retries sharing even after a cancelled login.
		if (requestCode == 2) {// for Comment
			if(AccountManager.getInstance(this).isLoggedIn()) {
				showCommentDialog();
			}
		}else if(requestCode == 1){// for Sharing;
			topicPresenterCallbacks.share();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On destroy the topic presenter is detached, and each dialog that was created is
		// dismissed and its reference cleared.
		if(topicPresenter!=null){
			topicPresenter.detachView();
		}
		if(shareDialog!=null){
			shareDialog.dismiss();
			shareDialog=null;
		}
		if(loginDialog!=null){
			loginDialog.dismiss();
			loginDialog=null;
		}
		if(commentDialog!=null){
			commentDialog.dismiss();
			commentDialog=null;
		}
	}
}
