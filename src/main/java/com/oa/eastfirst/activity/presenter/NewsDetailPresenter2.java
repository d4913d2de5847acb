/*
 * Coordinates a news detail page: it reads type, from and index from the launching Intent, derives
 * the short and share URLs, records the article as read, and drives the favorite toggle and the
 * share dialog. loadNews must run first. It sets news unconditionally, but it sets the URLs, topic
 * and commentPresenter only when the Intent has extras, and share and replyComment read those
 * fields. Comment work is delegated to a NewsCommentPresenter, and favorite results return through
 * FavoriteCallback, which updates PagerActions and broadcasts code -9.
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
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.activity.view.PagerActions;
import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.activity.view.ShareView;
import com.oa.eastfirst.api.NewsParams;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.support.ReportScheduler;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.oa.eastfirst.util.helper.UsageReporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsDetailPresenter2 {
    private Activity activity;

    private ShareRewardPresenter shareMenu;
    private PagerActions favoriteView;
    private ReviewView commentView;
    private NewsCommentPresenter commentPresenter;

    private String type;
    private String from;
    private String index;
    private String url;
    private TopNewsInfo news;
    private String shortUrl;
    private String shareUrl;
    private String imageUrl;
    private ReportScheduler shareHelper;
    /**
     * Flipped in toggleFavorite before the server answers, so it reflects the requested state
     * rather than a confirmed one.
     */
    private boolean isFavorite = false;
    private boolean showShareTip = false;
    private String topic;
    private boolean pending = false;

    public NewsDetailPresenter2(Activity activity, PagerActions favorite, ShareView share, ReviewView review) {
        this.activity = activity;
        this.favoriteView = favorite;
        this.commentView = review;

        shareMenu = new ShareRewardPresenter(activity, share);
    }

    /**
     * The steps are ordered: shortUrl comes from url, and both buildShareUrl and recordNewsId read
     * shortUrl. When extras exist, news must be non-null because getTopic is called on it.
     */
    public void loadNews(TopNewsInfo n) {
        news = n;

        Intent startIntent = activity.getIntent();

        if (startIntent != null && startIntent.getExtras() != null) {
            Bundle bundle = startIntent.getExtras();
            type = bundle.getString("type");
            from = bundle.getString("from");
            index = bundle.getString("index");
            isFavorite = FavoritesManager.getInstance().isFavorite(news);

            topic = news.getTopic();
            url = getNewsUrl();
            shortUrl = PinyinUtils.toShortUrl(url);
            shareUrl = buildShareUrl();
            imageUrl = getImageUrl();

            recordNewsId();

            if (isFavorite) {
                favoriteView.onSaved();
            } else {
                favoriteView.onUnsaved();
            }

            // Defaults to true when nothing has been stored under this key.
            showShareTip = PreferenceUtil.get(activity, "needShowSharTip", true);

            commentPresenter = new NewsCommentPresenter(activity, commentView, news, index, type);
            shareHelper = ReportScheduler.getInstance();
        }
    }

    private String getNewsUrl() {
        return news != null ? news.getUrl() : "";
    }

    /**
     * Caches the short URL first, then appends the auth query parameters. For example, short URL
     * "abc.html" with parameters "k=v" gives "abc.html?k=v".
     */
    private String buildShareUrl() {
        PinyinUtils.cacheShortUrl(activity, shortUrl);

        NewsParams params = new NewsParams(activity);
        String urlParams = params.buildAuthParams(type);
        String shareUrl = shortUrl + "?" + urlParams;

        return shareUrl;
    }

    /**
     * Returns the first thumbnail's src, or an empty string when news is null or has no
     * thumbnails.
     */
    private String getImageUrl() {
        String imageURL = "";

        if (news != null) {
            List<Image> images = news.getMiniimg();

            if (images != null && images.size() > 0) {
                imageURL = news.getMiniimg().get(0).getSrc();
            }
        }

        return imageURL;
    }

    /**
     * A type containing a dot is passed on as null, so "a.b" becomes null while "a" is kept. The
     * topic serves as both title and description.
     */
    public void share() {
        String shareType = type;

        if (!TextUtils.isEmpty(shareType) && shareType.contains(".")) {
            shareType = null;
        }

        String app_name = activity.getResources().getString(R.string.app_name);
        String title = topic;
        String desc = topic;
        String imgURL = imageUrl;
        String url = shareUrl;
        String short_url = shortUrl;

        shareMenu.setShareParams(app_name, title, desc, imgURL, url, shareType, short_url);
        shareMenu.showShareDialog();
    }

    /**
     * Without a network connection, it only shows a toast and leaves the state unchanged.
     * Otherwise it flips isFavorite at once and sends an add or a remove request, reporting stat
     * "3" or "4". Action code 0 or 1 tells FavoriteCallback which message and view state to show.
     */
    public void toggleFavorite() {
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            AppContext.showToast(AppContext.getString(R.string.net_not_connect));
        } else if (!isFavorite) {
            isFavorite = true;

            UsageReporter.reportStats("3", null);

            FavoritesManager.getInstance().addFavorite(news, new FavoriteCallback(activity.getApplicationContext(), null, 0));
        } else {
            isFavorite = false;

            UsageReporter.reportStats("4", null);

            FavoritesManager.getInstance().toggleFavorite(news, new FavoriteCallback(activity.getApplicationContext(), null, 1));
        }
    }

    /**
     * Forwards to commentPresenter.likeComment, which likes the comment; commentPresenter exists
     * only after loadNews has run with Intent extras.
     */
    public void replyComment(CommentInfo item) {
        commentPresenter.likeComment(item);
    }

    /**
     * Tracks the articles read per day and per account in preferences. When logged out, the token
     * is null, so the keys end in "null" through string concatenation. Each short URL is stored
     * wrapped in pipes, so reading a and then b leaves "|a||b|". The duplicate test is a plain
     * substring match on the short URL, and a match returns before the report. A new read posts
     * the read-task report when the stored count is 15 or less.
     */
    private void recordRead() {
        StringBuffer readCacheUrlSB = null;
        AccountManager am = AccountManager.getInstance(activity.getApplicationContext());
        boolean isLogin = am.isLoggedIn();
        String token = null;

        if (isLogin) {
            token = am.getAccid();
        }

        String preDate = PreferenceUtil.get(AppContext.getContext(), "read_date", "160201");
        long time = System.currentTimeMillis();
        // read_date is overwritten on every call, so the reset above runs only on the first read
        // of a new yyMMdd day.
        String formatDate = new SimpleDateFormat("yyMMdd").format(new Date(time));

        if (!formatDate.equals(preDate)) {
            PreferenceUtil.put(AppContext.getContext(), "read_cache_url" + token, "");
            PreferenceUtil.put(AppContext.getContext(), "read_count" + token, 0);
        }

        PreferenceUtil.put(AppContext.getContext(), "read_date", formatDate);

        String cacheUrl = PreferenceUtil.get(AppContext.getContext(), "read_cache_url" + token, "");
        int readCount = PreferenceUtil.get(AppContext.getContext(), "read_count" + token, 0);

        if (TextUtils.isEmpty(cacheUrl)) {
            PreferenceUtil.put(AppContext.getContext(), "read_cache_url" + token, "|" + shortUrl + "|");
        } else {
            if (cacheUrl.contains(shortUrl)) {
                return;
            }

            if (readCacheUrlSB == null) {
                readCacheUrlSB = new StringBuffer();
            }
            readCacheUrlSB.delete(0, readCacheUrlSB.length());
            readCacheUrlSB.append(cacheUrl).append("|" + shortUrl + "|");
            // 缓存的是读过的文章
            PreferenceUtil.put(AppContext.getContext(), "read_cache_url" + token, readCacheUrlSB.toString());
        }

        if (readCount <= 15)
            AccountReporter.postAccountData(ApiUrls.readNewsTaskUrl);
    }

    /**
     * Calls recordRead, then appends the short URL to the comma-separated list under
     * "news_ids_cache" unless the list already contains it as a substring. For example, list "a"
     * and short URL "b" become "a,b", and an empty stored value is replaced by the short URL
     * alone.
     */
    private void recordNewsId() {
        recordRead();
        String ids = CacheUtil.getString(AppContext.getContext(), "news_ids_cache", "2015");
        if (TextUtils.isEmpty(ids)) {
            CacheUtil.putString(AppContext.getContext(), "news_ids_cache", shortUrl);
        } else {
            // 加入短链接到idstring
            if (!TextUtils.isEmpty(shortUrl) && !TextUtils.isEmpty(ids)) {
                if (!ids.contains(shortUrl)) {
                    String shortUrlSplit = ",";
                    ids = ids + shortUrlSplit + shortUrl;
                    CacheUtil.putString(AppContext.getContext(), "news_ids_cache", ids);
                }
            }
        }
    }

    /**
     * Action 0 means add and any other value means remove; the action picks the toast text and
     * whether the view shows the saved or the unsaved state. On success it also posts code -9
     * through NotifyCenter and returns the base class's OnSucess() result. Errors go to the base
     * class.
     */
    class FavoriteCallback extends AccountCallback {
        public int action;

        public FavoriteCallback(Context context, Dialog progress, int action) {
            super(context, progress);
            this.action = action;
        }

        @Override
        public boolean OnSucess(Object t) {
            String msg = activity.getResources().getString(R.string.favorites_cancel_success);

            if (action == 0) {
                msg = activity.getResources().getString(R.string.favorites_success);
                favoriteView.onSaved();
            } else {
                favoriteView.onUnsaved();
            }

            MToast.showToast(context, msg, Toast.LENGTH_SHORT);

            NotifyCenter.getInstance().notifyCode(-9);

            return super.OnSucess();
        }

        @Override
        public boolean onError(int responseCode) {
            return super.onError(responseCode);
        }

    }
}
