/*
 * Posts a reply to a comment on a news item and turns the server's JSON answer into a ReviewInfo.
 * submit stores the callback and calls postReview, which builds the form parameters, wraps the
 * callback in a ReviewCallback and gives both to a CommentPoster. When the response arrives,
 * ReviewCallback parses it with parseReview and passes the result, which may be null, to the
 * listener's OnSucess.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewSubmitter extends ReviewRequestBase {

    /**
     * Set for each instance from ApiUrls.putPersonCommentUrl when the object is created.
     */
    private String submitUrl = ApiUrls.putPersonCommentUrl;

    private AccountCallback callback;

    public ReviewSubmitter(Context context, TopNewsInfo newsInfo, String display,
                           String fromPagerId,
                           String topId) {
        super(context, newsInfo, display, fromPagerId, topId);
    }

    /**
     * The callback is handed to the response handler, so each answer goes to the callback of the
     * submit that sent it.
     */
    public void submit(CommentInfo comment, String content, String sync,
                       AccountCallback callback) {
        this.callback = callback;
        postReview(comment, content, sync);
    }

    private void postReview(CommentInfo comment, String content, String sync) {
        CommentPoster poster = new CommentPoster(context, submitUrl, buildParams(comment, content, sync));
        JsonResponseHandler handler = new ReviewCallback(context, callback);
        poster.post(handler);
    }

    /**
     * Returns null when code is not 200, and the listener then receives null through OnSucess. For
     * a 200 answer, the top-level isban, isblack and msg keys must exist, or the getters throw
     * JSONException.
     */
    private ReviewInfo parseReview(JSONObject node) throws JSONException {

        ReviewInfo review = null;
        int code = node.getInt("code");
        if (code != 200) {
            return null;
        }

        CommentInfo comment = null;
        // The comment object is optional. When it is absent, comment stays null and the ReviewInfo
        // is built with a null comment.
        if (node.has("comment")) {
            // Every key read from entry is required, because a missing key makes its getter throw
            // JSONException, which leaves both parseReview and onJsonResponse.
            JSONObject entry = node.getJSONObject("comment");

            // 解析评论信息
            String aid = entry.getString("aid");
            String ck = entry.getString("ck");
            String content = entry.getString("content");
            long cts = entry.getLong("cts");
            String date = entry.getString("date");
            int ding = entry.getInt("ding");
            int idx = entry.getInt("idx");
            int isRobot = entry.getInt("isRoboot");
            int isban = entry.getInt("isban");
            int isblack = entry.getInt("isblack");
            int issyncart = entry.getInt("issyncart");
            int rev = entry.getInt("rev");
            String reviewto = entry.getString("reviewto");
            String rowkey = entry.getString("rowkey");
            String userId = entry.getString("userid");
            String userName = entry.getString("username");
            String userPic = entry.getString("userpic");

            comment = new CommentInfo(aid, ck, content, cts, date, ding, idx, isRobot,
                    isban, isblack, issyncart, rev, reviewto, rowkey, userId, userName,
                    userPic, false);
        }

        int isban = node.getInt("isban");
        int isblack = node.getInt("isblack");
        String msg = node.getString("msg");

        // Holds exactly one element, the value of comment, even when that value is null.
        List<CommentInfo> comments = new ArrayList<CommentInfo>();
        comments.add(comment);

        review = new ReviewInfo(code, comments, "", isban, isblack, msg, "", 0, 0, newsInfo,
                comment);

        return review;
    }

    /**
     * Combines buildCommonParams with reply fields: the article id, the replied-to comment's
     * rowkey, its ck sent as reviewto, and its ding and rev counts as decimal strings. userid,
     * username and userpic come from the inherited accid, nickname and avatarUrl fields, and
     * isrobot is always sent with a null value.
     */
    private List<NameValuePair> buildParams(CommentInfo comment, String content,
                                            String sync) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.addAll(buildCommonParams());
        params.add(new BasicNameValuePair("aid", articleId));
        params.add(new BasicNameValuePair("rowkey", comment.getRowkey()));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("reviewto", comment.getCk()));
        params.add(new BasicNameValuePair("ding", comment.getDing() + ""));
        params.add(new BasicNameValuePair("rev", comment.getRev() + ""));
        params.add(new BasicNameValuePair("userid", accid));
        params.add(new BasicNameValuePair("username", nickname));
        params.add(new BasicNameValuePair("userpic", avatarUrl));
        params.add(new BasicNameValuePair("issyncart", sync));
        params.add(new BasicNameValuePair("callbackparam", "callbackparam"));
        params.add(new BasicNameValuePair("isrobot", null));
        return params;
    }

    class ReviewCallback extends JsonResponseHandler {

        public ReviewCallback(Context context, AccountCallback listener) {
            super(context, listener);
        }

        @Override
        public void onJsonResponse(JSONObject node) throws JSONException {
            Log.e("tag", "revu===>" + node);
            ReviewInfo review = parseReview(node);
            if (listener != null) {
                listener.OnSucess(review);
            }
        }

    }

}
