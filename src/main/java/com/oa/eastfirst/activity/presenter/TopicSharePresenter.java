/*
 * Backs a topic page. It reads the topic and its type, source and index from the launching intent.
 * After bindTopic, it holds the topic's title, URL, shortened URL and share URL and tracks whether
 * the topic is a favourite. Sharing goes through ShareRewardPresenter and comments through
 * NewsCommentPresenter. Favourite changes go through FavoritesManager, whose replies arrive in
 * FavoriteCallback and update the PagerActions view. bindTopic must run before share, because
 * share uses fields that only bindTopic sets.
 */
package com.oa.eastfirst.activity.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.activity.view.PagerActions;
import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.activity.view.ShareView;
import com.oa.eastfirst.api.NewsParams;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.UsageReporter;

public class TopicSharePresenter {

    private String topic; // 专题标题
    private String topicUrl; // 专题链接
    private String encodedUrl;
    private String shareUrl;
    private TopNewsInfo topNewsInfo; // 专题新闻对象
    private String type;
    private String from;
    private String index;
    private boolean favorited = false;

    private PagerActions topicView;

    private ShareRewardPresenter shareHelper;
    private NewsCommentPresenter commentPresenter;
    private ReviewView callback;
    private Activity activity;

    private String fromTag;

    public TopicSharePresenter(Activity activity, PagerActions view,
                               ShareView shareView, ReviewView callback) {
        this.activity = activity;

        // 专题数据解析
        if (this.activity != null) {
            Intent intent = this.activity.getIntent();
            // Without an activity or intent extras, topNewsInfo, type, from and index stay null.
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                topNewsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
                type = bundle.getString("type");
                from = bundle.getString("from");
                index = bundle.getString("index");
            }
        }

        this.topicView = view;
        this.callback = callback;
        shareHelper = new ShareRewardPresenter(this.activity, shareView);
        // commentPresenter is built here from the intent's topNewsInfo; bindTopic later replaces
        // this class's topNewsInfo without passing the new object to it.
        commentPresenter = new NewsCommentPresenter(this.activity, this.callback,
                topNewsInfo, index, type);
    }

    public void bindTopic(TopNewsInfo topNewsInfo, String fromTag) {
        this.topNewsInfo = topNewsInfo;

        // The argument must be non-null, because getTopic is called on it directly.
        this.topic = this.topNewsInfo.getTopic(); // 专题标题
        this.topicUrl = resolveUrl(); // 专题URL
        // encodedUrl has to be set before buildShareUrl, which appends the auth query to it.
        this.encodedUrl = PinyinUtils.toShortUrl(topicUrl);
        this.shareUrl = buildShareUrl(); // 分享URL
        this.fromTag = fromTag;

        this.favorited = FavoritesManager.getInstance().isFavorite(
                this.topNewsInfo);
        // onSaved is used for a favorited topic and onUnsaved otherwise, matching what
        // FavoriteCallback calls after the server answers.
        if (favorited) {
            this.topicView.onSaved();
        } else {
            this.topicView.onUnsaved();
        }
    }

    private String resolveUrl() {
        return topNewsInfo != null ? topNewsInfo.getUrl() : "";
    }

    private String buildShareUrl() {
        // 构造分享链接的参数
        NewsParams newsParams = new NewsParams(activity);
        String data = newsParams.buildAuthParams(type);
        // For example, an encodedUrl of u and auth params a=1 give u?a=1.
        return encodedUrl + "?" + data;
    }

    public void share() {
        // 设置分享参数
        String shareType = type;
        // type is passed as the share type only when it is empty or contains no dot; a type with a
        // dot becomes null.
        if (TextUtils.isEmpty(shareType) || !shareType.contains(".")) {
            shareType = type;
        } else {
            shareType = null;
        }

        String shareTitle = activity.getResources().getString(R.string.app_name)
                + "专题";

        shareHelper.setShareParams(shareTitle, topic, topic, fromTag,
                shareUrl, shareType, encodedUrl);
        shareHelper.showShareDialog();
    }

    // 提交评论
    public void submitComment(String content) {
        commentPresenter.submitReview(content);
    }

    // 刷新评论
    public void refreshComments() {
        commentPresenter.loadComments();
    }

    public void hideProgress() {
        // Forwards to the view's onKeyboardShown and does nothing when no view was given.
        if (topicView != null) {
            topicView.onKeyboardShown();
        }
    }

    public NewsCommentPresenter getCommentPresenter() {
        return commentPresenter;
    }

    public void toggleFavorite() {
        // Without a network connection only a toast is shown, and the favourite state is
        // unchanged.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            AppContext.showToast(AppContext.getString(R.string.net_not_connect));
        } else {
            // favorited flips before the server replies. Adding calls addFavorite and removing
            // calls toggleFavorite, and the matching FavoriteCallback mode picks the toast and the
            // view update.
            if (!favorited) {
                favorited = true;
                UsageReporter.reportStats("3", null);
                FavoritesManager.getInstance().addFavorite(
                        topNewsInfo,
                        new FavoriteCallback(activity.getApplicationContext(),
                                null, FavoriteCallback.MODE_ADD));
            } else {
                favorited = false;
                UsageReporter.reportStats("4", null);
                FavoritesManager.getInstance().toggleFavorite(
                        topNewsInfo,
                        new FavoriteCallback(activity.getApplicationContext(),
                                null, FavoriteCallback.MODE_CANCEL));
            }
        }
    }

    /**
     * Depending on mode, shows the add or cancel success toast and calls onSaved or onUnsaved on
     * the view; errors go straight to AccountCallback.
     */
    private class FavoriteCallback extends AccountCallback {

        static final int MODE_ADD = 0;
        static final int MODE_CANCEL = 1;
        public int mode;

        FavoriteCallback(Context context, Dialog dialog, int mode) {
            super(context, dialog);
            this.mode = mode;
        }

        @Override
        public boolean OnSucess(Object object) {
            // The cancel text is the default and is replaced only in MODE_ADD.
            String text = activity.getResources().getString(
                    R.string.favorites_cancel_success);
            if (mode == MODE_ADD) {
                text = activity.getResources().getString(R.string.favorites_success);
                topicView.onSaved();
            } else {
                topicView.onUnsaved();
            }

            MToast.showToast(context, text, Toast.LENGTH_SHORT);
            return super.OnSucess();
        }

        @Override
        public boolean onError(int statusCode) {
            return super.onError(statusCode);
        }
    }
}
