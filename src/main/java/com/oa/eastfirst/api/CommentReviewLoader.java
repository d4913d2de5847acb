/*
 * Loads an article's comment page and turns the server's JSON into one ReviewInfo. requestReviews
 * and submitComment both build a GET URL with buildReviewUrl and run it with HttpGetRequest; they
 * differ only in where the user id, name and picture come from. The reply reaches
 * ReviewLoadCallback, which calls parseReviews and reports through the AccountCallback. The
 * listener and URL are instance fields that each call overwrites, so a second call before the
 * first reply replaces the listener that parseReviews reports errors to.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentReviewLoader extends ReviewRequestBase {
    /**
     * Also written as a side effect inside buildReviewUrl.
     */
    private String reviewUrl;
    /**
     * Read by parseReviews when the server code is not 200.
     */
    private AccountCallback listener;

    public CommentReviewLoader(Context context, TopNewsInfo newsInfo,
                               String entrance, String channelId,
                               String intentId) {
        super(context, newsInfo, entrance, channelId, intentId);
    }

    /**
     * Uses the accid, nickname and avatarUrl held by ReviewRequestBase as the identity; startKey
     * chooses where the page of comments begins.
     */
    public void requestReviews(String rowkey, String startKey, AccountCallback
            listener) {
        this.listener = listener;
        this.reviewUrl = buildReviewUrl(rowkey, accid, nickname, avatarUrl,
                startKey);
        resolveUrl();
    }

    /**
     * Sends the same GET as requestReviews, but the row key and user identity come from
     * commentInfo rather than the logged-in fields.
     */
    public void submitComment(CommentInfo commentInfo, String startKey,
                              AccountCallback listener) {
        this.listener = listener;
        this.reviewUrl = buildReviewUrl(commentInfo.getRowkey(), commentInfo.getUserid(), commentInfo
                .getUsername(), commentInfo.getUserpic(), startKey);
        resolveUrl();
    }

    private void resolveUrl() {
        HttpGetRequest cssLoader = new HttpGetRequest(context, reviewUrl);
        Log.e("tag","reviewUrl==>" + reviewUrl);
        cssLoader.execute(new ReviewLoadCallback(context, listener));
    }

    class ReviewLoadCallback extends JsonResponseHandler {

        public ReviewLoadCallback(Context context, AccountCallback
                listener) {
            super(context, listener);
        }

        @Override
        public void onSuccess(String response) {
            Log.e("tag","review===>" + response);
            super.onSuccess(response);
        }

        @Override
        public void onJsonResponse(JSONObject json) throws JSONException {
            // Any parse error, such as a missing key, lands in the catch and is reported once
            // through onError.
            try {
                ReviewInfo reviewInfo = parseReviews(json);
                // Null means parseReviews has already called onError for a non-200 code, so
                // success is not reported too.
                if (reviewInfo != null) {
                    listener.OnSucess(reviewInfo);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                listener.onError();
            }
        }
    }

    /**
     * Returns null after calling onError when "code" is not 200; otherwise builds a ReviewInfo
     * from the normal list, the hot list and the optional single comment. Every key read with
     * getString, getInt or getLong must be present, or a JSONException is thrown to the caller.
     */
    private ReviewInfo parseReviews(JSONObject json) throws JSONException {
        ReviewInfo reviewInfo = null;
        int code = json.getInt("code");
        if (code != 200) {
            listener.onError();
        } else {
            //解析data
            JSONArray data = json.getJSONArray("data");
            List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
            CommentInfo commentInfo = null;
            // For example, three entries with one marked isblack=1 give a list of two comments.
            for (int j = 0; j < data.length(); j++) {
                JSONObject obj = data.getJSONObject(j);
                String aid = obj.getString("aid");
                String ck = obj.getString("ck");
                String content = obj.getString("content");
                long cts = obj.getLong("cts");
                String date = obj.getString("date");
                int ding = obj.getInt("ding");
                int idx = obj.getInt("idx");
                int isRoboot = obj.getInt("isRoboot");
                int isban = obj.getInt("isban");
                int isblack = obj.getInt("isblack");
                int issyncart = obj.getInt("issyncart");
                int rev = obj.getInt("rev");
                String reviewto = obj.getString("reviewto");
                String rowkey = obj.getString("rowkey");
                String userid = obj.getString("userid");
                String username = obj.getString("username");
                String userpic = obj.getString("userpic");
                // Only entries whose isblack is 0 are kept.
                if (isblack == 0) {
                    commentInfo = new CommentInfo(aid, ck, content, cts,
                            date, ding, idx, isRoboot, isban, isblack,
                            issyncart, rev, reviewto, rowkey, userid,
                            username, userpic, false);
                    // Flag 1 marks normal comments and flag 0 marks hot ones, so the two lists can
                    // be told apart after they are merged.
                    commentInfo.setCommentFlag(1);
                    fillLoginUser(commentInfo);
                    commentInfos.add(commentInfo);
                }
                commentInfo = null;
            }

            //解析hotsdata
            JSONArray hotsData = json.getJSONArray("hotsdata");
            List<CommentInfo> hotCommentInfos = new ArrayList<CommentInfo>();
            commentInfo = null;
            for (int j = 0; j < hotsData.length(); j++) {
                JSONObject obj = hotsData.getJSONObject(j);
                String aid = obj.getString("aid");
                String ck = obj.getString("ck");
                String content = obj.getString("content");
                long cts = obj.getLong("cts");
                String date = obj.getString("date");
                int ding = obj.getInt("ding");
                int idx = obj.getInt("idx");
                int isRoboot = obj.getInt("isRoboot");
                int isban = obj.getInt("isban");
                int isblack = obj.getInt("isblack");
                int issyncart = obj.getInt("issyncart");
                int rev = obj.getInt("rev");
                String reviewto = obj.getString("reviewto");
                String rowkey = obj.getString("rowkey");
                String userid = obj.getString("userid");
                String username = obj.getString("username");
                String userpic = obj.getString("userpic");
                if (isblack == 0) {
                    commentInfo = new CommentInfo(aid, ck, content, cts,
                            date, ding, idx, isRoboot, isban, isblack,
                            issyncart, rev, reviewto, rowkey, userid,
                            username, userpic, false);
                    // Hot comments are flagged 0, unlike the normal list above.
                    commentInfo.setCommentFlag(0);
                    fillLoginUser(commentInfo);
                    hotCommentInfos.add(commentInfo);
                }
                commentInfo = null;
            }

            commentInfo = null;
            //解析comment
            if (json.has("comment")) {
                JSONObject comment = json.getJSONObject("comment");
                String aid = comment.getString("aid");
                String ck = comment.getString("ck");
                String content = comment.getString("content");
                long cts = comment.getLong("cts");
                String date = comment.getString("date");
                int ding = comment.getInt("ding");
                int idx = comment.getInt("idx");
                int isRoboot = comment.getInt("isRoboot");
                int isban = comment.getInt("isban");
                int isblack = comment.getInt("isblack");
                int issyncart = comment.getInt("issyncart");
                int rev = comment.getInt("rev");
                String reviewto = comment.getString("reviewto");
                String rowkey = comment.getString("rowkey");
                String userid = comment.getString("userid");
                String username = comment.getString("username");
                String userpic = comment.getString("userpic");
                if (isblack == 0) {
                    commentInfo = new CommentInfo(aid, ck, content, cts,
                            date, ding, idx, isRoboot, isban, isblack,
                            issyncart, rev, reviewto, rowkey, userid,
                            username, userpic, false);
                    fillLoginUser(commentInfo);
                }
            }
            // These five top-level keys are required, unlike totalding and totalrev, which fall
            // back to 0.
            String endKey = json.getString("endkey");
            int isban = json.getInt("isban");
            int isblack = json.getInt("isblack");
            String msg = json.getString("msg");
            String startKey = json.getString("startkey");
            int totalding = 0;
            if (json.has("totalding")) {
                totalding = json.getInt("totalding");
            }
            int totalrev = 0;
            if (json.has("totalrev")) {
                totalrev = json.getInt("totalrev");
            }

            reviewInfo = new ReviewInfo(code, commentInfos, hotCommentInfos,
                    endKey, isban, isblack, msg, startKey, totalding,
                    totalrev, newsInfo, commentInfo);
        }
        return reviewInfo;
    }


    /**
     * Combines the common parameters from ReviewRequestBase with fixed values (hotnum 50, commtype
     * 1, callbackparam) and the article and user fields, then appends them as a query to a path.
     * For rowKey "r1" and startKey "0" the path is ApiUrls.getReviewUrl + "r1/0/20".
     */
    private String buildReviewUrl(String rowKey, String userId, String
            userName, String userIcon, String startKey) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.addAll(buildCommonParams());
        parameters.add(new BasicNameValuePair("hotnum", "50"));
        parameters.add(new BasicNameValuePair("commtype", "1"));
        parameters.add(new BasicNameValuePair("aid", articleId));
        parameters.add(new BasicNameValuePair("rowkey", rowKey));
        parameters.add(new BasicNameValuePair("userid", userId));
        parameters.add(new BasicNameValuePair("username", userName));
        parameters.add(new BasicNameValuePair("userpic", userIcon));
        parameters.add(new BasicNameValuePair("callbackparam", "callbackparam"));
        String content = toQueryString( parameters);
        // The same value is stored in the field and returned, so callers that assign the return
        // value store it twice.
        reviewUrl = ApiUrls.getReviewUrl + rowKey + "/" + startKey + "/20";
        reviewUrl = PinyinUtils.appendQuery(reviewUrl, content);
        return reviewUrl;
    }

    /**
     * When the current account wrote a comment, its name and picture are replaced with the login
     * profile, so the user's own comments show their current nickname and avatar. Comments by
     * other users, and all comments when nobody is logged in, are left as the server sent them.
     */
    private void fillLoginUser(CommentInfo commentInfo) {
        String userid = commentInfo.getUserid();
        AccountManager accountManager = AccountManager.getInstance(context);
        if (accountManager.isLoggedIn()) {
            String uid = accountManager.getAccid();
            LoginInfo loginInfo = accountManager.getLoginInfo(context);
            if (uid.equals(userid)) {
                commentInfo.setUsername(loginInfo.getNickname());
                commentInfo.setUserpic(loginInfo.getFigureurl());
            }
        }
    }
}
