/*
 * Posts a user's review of a news article and tracks when that user last reviewed it. postReview
 * adds the review fields to ReviewRequestBase's common parameters, logs them, and posts them with
 * CommentPoster to ApiUrls.putArticleCommentUrl. The inner ReviewResponseCallback parses the JSON
 * reply into a ReviewInfo and reports to the callback given for that post. fetchReviewStatus
 * separately asks a Retrofit service about the account's review task. saveReviewTime and canReview
 * share one preference key per account and article, so canReview only sees times written by
 * saveReviewTime.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ReviewPoster extends ReviewRequestBase {

    /**
     * Set by postReview and read by sendReview when it builds the response handler.
     */
    private AccountCallback callback;
    private String reviewApiUrl = ApiUrls.putArticleCommentUrl;

    public ReviewPoster(Context context, TopNewsInfo newsInfo, String newsIndex, String from, String pushFlag) {
        super(context, newsInfo, newsIndex, from, pushFlag);
    }

    /**
     * The callback is stored before the post and handed to the response handler, so each reply
     * goes to the callback of the call that posted it.
     */
    public void postReview(String reviewContent, AccountCallback callback) {
        this.callback = callback;
        sendReview(reviewContent);
    }

    private void sendReview(String reviewContent) {
        List<NameValuePair> params = buildReviewParams(reviewContent);
        // Logs every name and value, including the review text and account fields, before posting.
        for (int i = 0; i < params.size(); i++) {
            NameValuePair pair = params.get(i);
            Log.e("jdoe", pair.getName() + "==" + pair.getValue());
        }
        new CommentPoster(context, reviewApiUrl, params).post(new ReviewResponseCallback(context, callback));
    }

    public void fetchReviewStatus(Callback<SimpleHttpResposeEntity> checkReviewCallback) {
        String url = ApiUrls.pinglunTaskUrl;
        // The request goes out asynchronously, and checkReviewCallback receives its result.
        ApiService bangkApi = RetrofitClient.create2(ApiService.class);
        Log.e("tag", "getR===>" + url + " accid==>" + accid);
        // This list is only logged; the Retrofit call takes accid directly.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accid", accid));
        LogUtils.logParams(url, params);
        Call<SimpleHttpResposeEntity> call = bangkApi.fetchSimpleByAccount(url, accid);
        call.enqueue(checkReviewCallback);
    }

    public void saveReviewTime() {
        String accid = this.accid;
        String type = articleId;
        // articleId comes from ReviewRequestBase, so the key is per account and per article. For
        // example, accid "u1" and articleId "n42" give "save_review_u1#n42".
        long saveTime = System.currentTimeMillis();
        String saveKey = "save_review_" + accid + "#" + type;
        PreferenceUtil.putLong(context, saveKey, saveTime);
    }

    // true once three hours have passed since the last saved review
    public boolean canReview() {
        String accid = this.accid;
        String type = articleId;
        long saveTime = System.currentTimeMillis();
        String saveKey = "save_review_" + accid + "#" + type;
        // The window is 3*60*60*1000 = 10,800,000 ms, and the test is strictly greater. With no
        // saved time the default 0 makes the gap the whole current time, so a first review is
        // allowed.
        return saveTime - PreferenceUtil.getLong(context, saveKey, 0L) > 3 * 60 * 60 * 1000L;
    }

    private List<NameValuePair> buildReviewParams(String reviewContent) {
        List<NameValuePair> params = new ArrayList<>();
        // Common parameters come first, then the review fields; "aid" and "rowkey" both carry
        // articleId.
        params.addAll(buildCommonParams());
        params.add(new BasicNameValuePair("aid", articleId));
        params.add(new BasicNameValuePair("rowkey", articleId));
        params.add(new BasicNameValuePair("content", reviewContent));
        params.add(new BasicNameValuePair("ding", "0"));
        params.add(new BasicNameValuePair("rev", "0"));
        params.add(new BasicNameValuePair("userid", accid));
        params.add(new BasicNameValuePair("username", nickname));
        params.add(new BasicNameValuePair("userpic", avatarUrl));
        params.add(new BasicNameValuePair("callbackparam", "callbackparam"));
        // reviewto and isrobot are sent as pairs with null values.
        params.add(new BasicNameValuePair("reviewto", null));
        params.add(new BasicNameValuePair("isrobot", null));
        return params;
    }

    /**
     * Any code other than 200 returns null. The response handler then sends onError instead of
     * OnSucess.
     */
    private ReviewInfo parseReviewResponse(JSONObject result) throws JSONException {
        ReviewInfo bean = null;
        // getInt throws if "code" is missing, so such a reply fails out of onJsonResponse instead
        // of returning null.
        int code = result.getInt("code");
        if (code == 200) {
            CommentInfo comment = null;
            // Every field listed here is required. One missing field throws JSONException out of
            // onJsonResponse. Without "comment", the list holds a single null entry.
            if (result.has("comment")) {
                JSONObject comment_j = result.getJSONObject("comment");
                String aid = comment_j.getString("aid");
                String ck = comment_j.getString("ck");
                String content = comment_j.getString("content");
                long cts = comment_j.getLong("cts");
                String date = comment_j.getString("date");
                int ding = comment_j.getInt("ding");
                int idx = comment_j.getInt("idx");
                int isRoboot = comment_j.getInt("isRoboot");
                int isban2 = comment_j.getInt("isban");
                int isblack2 = comment_j.getInt("isblack");
                int issyncart = comment_j.getInt("issyncart");
                int rev = comment_j.getInt("rev");
                String reviewto = comment_j.getString("reviewto");
                String rowkey = comment_j.getString("rowkey");
                String userid = comment_j.getString("userid");
                String username = comment_j.getString("username");
                String userpic = comment_j.getString("userpic");
                comment = new CommentInfo(aid, ck, content, cts, date, ding, idx, isRoboot, isban2, isblack2, issyncart, rev, reviewto, rowkey, userid, username, userpic,false);
            }
            // These three top-level keys are also required once the code is 200.
            int isban = result.getInt("isban");
            int isblack = result.getInt("isblack");
            String msg = result.getString("msg");
            List<CommentInfo> comments = new ArrayList<>();
            comments.add(comment);
            // The same comment object goes both into the one-entry list and in as the last
            // argument.
            bean = new ReviewInfo(code, comments, "", isban, isblack, msg, "", 0, 0,newsInfo,comment);
        }
        return bean;
    }


    /**
     * Declared as an inner class so it can call the enclosing poster's parseReviewResponse, which
     * reads that poster's newsInfo.
     */
    class ReviewResponseCallback extends JsonResponseHandler {

        private final AccountCallback replyCallback;

        public ReviewResponseCallback(Context context, AccountCallback callback) {
            super(context, callback);
            this.replyCallback = callback;
        }

        @Override
        public void onJsonResponse(JSONObject result) throws JSONException {
            Log.e("tag", "reviewArticle===>" + result);
            // A JSONException from parsing leaves this method before either callback method is
            // called.
            ReviewInfo reviewInfo = ReviewPoster.this.parseReviewResponse(result);

            // reviewInfo is null when the code was not 200; onError is sent in that case.
            if (replyCallback != null) {
                if (reviewInfo == null) {
                    replyCallback.onError();
                } else {
                    replyCallback.OnSucess(reviewInfo);
                }
            }
        }
    }
}
