/*
 * Drives the comment section of a news detail page: it loads comment pages, posts comments and
 * replies, likes comments, and passes results to a ReviewView. The constructor derives the news
 * URL, short URL, push key and news id from the TopNewsInfo, then builds four API helpers that
 * share those values. Page loading uses endKey as a cursor: it starts at "0", ReviewCallback
 * advances it with each response's endkey, and the "0" test decides whether a result replaces or
 * extends the list. Accepted comments, and accepted replies of type "1", may request a daily bonus
 * through ReviewBonusCallback.
 */
package com.oa.eastfirst.activity.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.view.ReviewView;
import com.oa.eastfirst.api.CommentReviewLoader;
import com.oa.eastfirst.api.NewsParams;
import com.oa.eastfirst.api.ReviewPoster;
import com.oa.eastfirst.api.ReviewSubmitter;
import com.oa.eastfirst.api.TopCommentSubmitter;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PinyinUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.UsageReporter;

import retrofit2.Callback;

public class NewsCommentPresenter {
    Activity activity;
    ReviewView view;

    /**
     * Used here to derive urlKey from the news URL.
     */
    private NewsParams urlCache;
    CommentReviewLoader reviewApi;
    private TopCommentSubmitter likeApi;
    private ReviewPoster commentApi;
    private ReviewSubmitter replyApi;

    /**
     * Created on the first submit and then reused by every submit path; each callback dismisses it
     * when a result or error arrives.
     */
    WProgressDialog progressDialog;
    private String newsType;
    private AccountCallback reviewCallback;
    private String shortUrl;
    private String type;
    private String index;
    private String newsUrl;
    private String newsId;
    private String urlKey;
    /**
     * Paging cursor for comments. "0" means the first page, so results replace the list; any other
     * value appends. An empty value means no more pages, and loadComments then answers locally
     * instead of sending a request.
     */
    private String endKey = "0";
    /**
     * One instance serves both the comment and the reply success paths.
     */
    private Callback<SimpleHttpResposeEntity> bonusCallback = new ReviewBonusCallback(this);
    private TopNewsInfo newsInfo;

    /**
     * initNews must run before the API helpers are built, because it fills urlKey and newsInfo,
     * which they receive. reviewApi and replyApi get the entry directly, while likeApi and
     * commentApi get newsInfo, which holds that same entry.
     */
    public NewsCommentPresenter(Activity context, ReviewView view, TopNewsInfo entry, String index, String type) {
        this.activity = context;
        this.view = view;

        urlCache = new NewsParams(context.getApplicationContext());

        initNews(entry, type, index);

        // No dialog is handed to the callback; it dismisses the shared progressDialog field
        // instead.
        reviewCallback = new ReviewCallback(context.getApplicationContext(), null);
        reviewApi = new CommentReviewLoader(context.getApplicationContext(), entry, index, type, urlKey);
        likeApi = new TopCommentSubmitter(context.getApplicationContext(), newsInfo, index, type, urlKey);

        commentApi = new ReviewPoster(context.getApplicationContext(), newsInfo, index, type, urlKey);
        replyApi = new ReviewSubmitter(context.getApplicationContext(), entry, index, type, urlKey);
    }

    /**
     * After this, callbacks still dismiss dialogs and show toasts through activity, but they skip
     * every view update because each one checks view for null first.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * entry.getType() is called unconditionally, so entry must be non-null here even though
     * getNewsUrl guards against a null newsInfo.
     */
    private void initNews(TopNewsInfo entry, String type, String index) {
        this.newsInfo = entry;
        this.type = type;
        this.index = index;
        this.newsType = entry.getType();

        initUrlFields();
    }

    /**
     * Returns true only when the review's comment has an aid equal to this page's newsId. A short
     * URL ending in "abc.html" gives newsId "abc", so a CommentInfo with aid "abc" matches, while
     * a null review, comment or aid gives false.
     */
    public boolean isCurrentNews(ReviewInfo reviewInfo) {
        boolean val = false;

        if (reviewInfo != null) {
            CommentInfo current = reviewInfo.getCommentInfo();

            if (current != null) {
                String itemId = current.getAid();

                if (newsId.equals(itemId)) {
                    val = true;
                }
            }
        }

        return val;
    }

    /**
     * The order matters: shortUrl and urlKey are derived from newsUrl, and parseNewsId reads
     * shortUrl.
     */
    private void initUrlFields() {
        newsUrl = getNewsUrl();
        shortUrl = PinyinUtils.toShortUrl(newsUrl);
        urlKey = urlCache.parseIsPush(newsUrl);
        newsId = parseNewsId();
    }

    /**
     * Takes the last path segment of shortUrl and drops everything from its first dot. For
     * "news/abc123.html" the segment is "abc123.html" and the id is "abc123". A trailing slash is
     * skipped because split discards trailing empty strings, and an empty short URL yields an
     * empty id.
     */
    private String parseNewsId() {
        String[] arys = shortUrl.split("/");

        String result = arys[arys.length - 1].split("\\.")[0];

        return result;
    }

    private String getNewsUrl() {
        if (newsInfo != null) {
            return newsInfo.getUrl();
        } else {
            return "";
        }
    }

    /**
     * When endKey is empty, no request is sent and reviewCallback.OnSucess(null) runs directly.
     * Because endKey is not "0", the view's appendReviews receives null, and saveEndKey leaves the
     * cursor unchanged.
     */
    public void loadComments() {
        if (TextUtils.isEmpty(endKey)) {
            reviewCallback.OnSucess(null);
        } else {
            reviewApi.requestReviews(newsId, endKey, reviewCallback);
        }
    }

    /**
     * Does nothing when endKey is empty. Otherwise the result comes back through reviewCallback
     * like a page load, so it replaces or appends by the same endKey rule.
     */
    public void submitComment(CommentInfo current) {
        if (!TextUtils.isEmpty(endKey)) {
            if (progressDialog == null) {
                progressDialog = WProgressDialog.createDialog(activity);
            }

            progressDialog.show();

            reviewApi.submitComment(current, endKey, reviewCallback);
        }
    }

    /**
     * Empty content only shows an error toast. Otherwise each post gets a fresh CommentCallback
     * that keeps the text for the bonus check, and stat "91" is reported with the news id.
     */
    public void submitReview(String content) {
        if (TextUtils.isEmpty(content)) {
            MToast.showToast(activity, R.string.comment_error, Toast.LENGTH_SHORT);
        } else {
            if (progressDialog == null) {
                progressDialog = WProgressDialog.createDialog(activity);
            }

            progressDialog.show();

            CommentCallback callback = new CommentCallback(activity.getApplicationContext(), content, null);

            commentApi.postReview(content, callback);

            UsageReporter.reportStats("91", newsId);
        }
    }

    /**
     * Shows the dialog and sends the reply. type goes both to replyApi and to ReplyCallback, where
     * only type "1" can lead to a bonus request. Stat "94" is reported with the comment's row key.
     */
    public void submitReply(CommentInfo item, String content, String type) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
        }

        progressDialog.show();

        ReplyCallback callback = new ReplyCallback(activity.getApplicationContext(), content, null, type);

        replyApi.submit(item, content, type, callback);

        UsageReporter.reportStats("94", item.getRowkey());
    }

    /**
     * Passes null where the other calls give a callback, and shows no dialog. Stat "92" is
     * reported with the comment's row key.
     */
    public void likeComment(CommentInfo index) {
        likeApi.submit(activity.getApplicationContext(), index, null);

        UsageReporter.reportStats("92", index.getRowkey());
    }

    /**
     * Advances the cursor only for a non-empty endkey. A null response or a missing key therefore
     * keeps the old cursor, and the next load requests the same page again.
     */
    private void saveEndKey(ReviewInfo data) {
        if (data != null) {
            String key = data.getEndkey();

            if (!TextUtils.isEmpty(key)) {
                endKey = key;
            }
        }
    }

    /**
     * A bonus is requested only when all of these hold: the content is at least 8 characters after
     * trimming, canReview returns true, and the timestamp stored for this user under
     * "review_max_time_date_" is not from the same day. ReviewBonusCallback writes that timestamp.
     */
    private boolean shouldGetBonus(String reviewStr) {
        boolean shouldGet = false;

        // trim() affects only the length test. For example, "  abcdefg " trims to 7 characters and
        // gets no bonus.
        if (!TextUtils.isEmpty(reviewStr) && reviewStr.trim().length() >= 8) {
            boolean glod = commentApi.canReview();

            AccountManager mgr = AccountManager.getInstance(activity.getApplicationContext());
            String userId = mgr.getAccid();
            long lastTime = PreferenceUtil.get(activity.getApplicationContext(), "review_max_time_date_" + userId, 0L);
            long curTime = System.currentTimeMillis();
            boolean sameDay = DeviceUtil.isSameDay(activity.getApplicationContext(), curTime, lastTime);
            shouldGet = glod && !sameDay;
        }

        return shouldGet;
    }

    /**
     * Lets the caller set the cursor directly, for example back to "0" so the next load replaces
     * the list, or to empty so loading stops.
     */
    public void setEndKey(String endKey) {
        this.endKey = endKey;
    }

    /**
     * Result handler for a single reply; it keeps the reply's type and text for the bonus check.
     */
    class ReplyCallback extends AccountCallback {
        String type;

        String content;

        public ReplyCallback(Context context, String content, Dialog progress, String type) {
            super(context, progress);
            this.type = type;
            this.content = content;
        }

        @Override
        public boolean OnSucess(Object t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            ReviewInfo reviewInfo = (ReviewInfo) t;
            // A null result goes through onError, so the error toast shows and false is returned.
            if (reviewInfo == null) {
                return onError();
            }
            CommentInfo commentInfo = reviewInfo.getCommentInfo();

            // An isblack value of 1 is treated like a failure: only the error toast shows, with no
            // view update and no bonus attempt.
            if (commentInfo.getIsblack() == 1) {
                MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
            } else {
                MToast.showToast(activity, R.string.review_sucess, Toast.LENGTH_SHORT);

                if (view != null)
                    view.onReviewSubmitted(reviewInfo, type);

                if ("1".equals(type)) {
                    if (shouldGetBonus(content)) {
                        commentApi.fetchReviewStatus(bonusCallback);

                        commentApi.saveReviewTime();
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onError() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);

            return false;
        }

        @Override
        public boolean onError(int responseCode) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);

            return false;
        }

        @Override
        public boolean onNotWorkError() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            MToast.showToast(activity, R.string.network_error, Toast.LENGTH_SHORT);

            return false;
        }
    }

    /**
     * Result handler for a top-level comment from submitReview. Unlike ReplyCallback, it refreshes
     * the view with onReviewRefreshed and tries for a bonus on every accepted comment, with no
     * type condition.
     */
    class CommentCallback extends AccountCallback {
        private String content;

        public CommentCallback(Context context, String content, Dialog progress) {
            super(context, progress);
            this.content = content;
        }

        @Override
        public boolean OnSucess(Object t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            ReviewInfo reviewInfo = (ReviewInfo) t;
            CommentInfo commentInfo = reviewInfo.getCommentInfo();

            if (commentInfo.getIsblack() == 1) {
                MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
            } else {
                if (view != null)
                    view.onReviewRefreshed(reviewInfo);

                MToast.showToast(activity, R.string.review_sucess, Toast.LENGTH_SHORT);

                if (shouldGetBonus(content)) {
                    commentApi.fetchReviewStatus(bonusCallback);

                    commentApi.saveReviewTime();
                }
            }

            return true;
        }

        @Override
        public boolean onError() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);

            return false;
        }

        @Override
        public boolean onError(int responseCode) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);

            return false;
        }

        @Override
        public boolean onNotWorkError() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            MToast.showToast(activity, R.string.network_error, Toast.LENGTH_SHORT);

            return false;
        }
    }

    /**
     * Shared handler for page loads and submitComment results. The "0" test runs before saveEndKey
     * advances the cursor, so the first response replaces the list and later ones append.
     */
    class ReviewCallback extends AccountCallback {
        public ReviewCallback(Context context, Dialog progress) {
            super(context, progress);
        }

        @Override
        public boolean OnSucess(Object t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            ReviewInfo info = (ReviewInfo) t;

            if ("0".equals(endKey)) {
                if (view != null)
                    view.onReviewLoaded(info);
            } else {
                if (view != null)
                    view.appendReviews(info);
            }

            // This runs after the view update, so the replace-or-append choice above saw the
            // cursor from before this response.
            saveEndKey(info);

            return true;
        }

        @Override
        public boolean onError() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // When the first page fails, the view shows its empty state; when a later page fails,
            // the view only hides its loading indicator and keeps the entries already shown.
            if ("0".equals(endKey)) {
                if (view != null)
                    view.showEmpty();
            } else {
                if (view != null)
                    view.hideLoading();
            }

            return false;
        }

        @Override
        public boolean onError(int responseCode) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if ("0".equals(endKey)) {
                if (view != null)
                    view.showEmpty();
            } else {
                if (view != null)
                    view.hideLoading();
            }

            return false;
        }

        @Override
        public boolean onNotWorkError() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if ("0".equals(endKey)) {
                if (view != null)
                    view.showEmpty();
            } else {
                if (view != null)
                    view.hideLoading();
            }

            return false;
        }

    }
}
