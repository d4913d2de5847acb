/*
 * Sends a like (ding) for a comment and limits repeat likes per user, article and comment by a
 * timestamp kept in preferences. submit records the context and callback, then postComment posts
 * the parameters with a TopCommentCallback. On a 200 answer the callback receives OnSucess and
 * saveSubmitTime stores the current time. canLike reads that timestamp and allows another like
 * only after more than three hours.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.CommentInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopCommentSubmitter extends ReviewRequestBase {

    Context context2;
    AccountCallback callback;

    private String submitUrl = ApiUrls.dingUrl;

    public TopCommentSubmitter(Context context, TopNewsInfo newsInfo, String display,
                               String fromPagerId, String topId) {
        super(context, newsInfo, display, fromPagerId, topId);
    }

    public void submit(Context context, CommentInfo comment,
                       AccountCallback callback) {
        // context2 and callback are set only here; saveSubmitTime reads context2.
        this.context2 = context;
        this.callback = callback;
        postComment(comment);
    }

    private void postComment(CommentInfo comment) {
        CommentPoster poster = new CommentPoster(context2, submitUrl, buildParams(comment));
        JsonResponseHandler handler = new TopCommentCallback(context2, comment, callback);
        poster.post(handler);
    }

    /**
     * The key joins the user, the article id and the rowkey; for example, a logged-out user liking
     * rowkey r9 of article a1 gives save_top_#a1#r9. canLike builds the identical key, so the two
     * must change together.
     */
    private void saveSubmitTime(CommentInfo ding) {
        String accid = "";
        if (!TextUtils.isEmpty(this.accid)) {
            accid = this.accid;
        }

        String aid = ding.getAid();
        String ck = ding.getRowkey();
        long time = System.currentTimeMillis();
        String key = "save_top_" + accid + "#" + aid + "#" + ck;
        PreferenceUtil.putLong(context2, key, time);
    }

    /**
     * Returns true when no time is stored, because last then defaults to 0, or when more than
     * 3*60*60*1000 = 10,800,000 ms have passed. A like saved exactly 10,800,000 ms ago still gives
     * false, and one millisecond later gives true.
     */
    public boolean canLike(CommentInfo ding) {
        String accid = TextUtils.isEmpty(this.accid) ? "" : this.accid;
        String aid = ding.getAid();
        String ck = ding.getRowkey();
        long current = System.currentTimeMillis();
        String key = "save_top_" + accid + "#" + aid + "#" + ck;
        long last = PreferenceUtil.getLong(context, key, 0L);
        return current - last > 3 * 60 * 60 * 1000L;
    }

    // 返回 true 表示请求失败
    private boolean handleResponse(JSONObject node) throws JSONException {
        boolean failed = false;

        int code = node.getInt("code");
        // On a non-200 code the callback gets onError here, and the caller reports nothing else.
        if (code != 200) {
            callback.onError();
            return true;
        }

        return failed;
    }

    /**
     * Matches the reply parameters without content or issyncart: the comment's own aid, rowkey, ck
     * sent as reviewto, and ding and rev as decimal strings, plus the inherited login fields and a
     * null isrobot.
     */
    private List<NameValuePair> buildParams(CommentInfo comment) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.addAll(buildCommonParams());
        params.add(new BasicNameValuePair("aid", comment.getAid()));
        params.add(new BasicNameValuePair("rowkey", comment.getRowkey()));
        params.add(new BasicNameValuePair("reviewto", comment.getCk()));
        params.add(new BasicNameValuePair("ding", comment.getDing() + ""));
        params.add(new BasicNameValuePair("rev", comment.getRev() + ""));
        params.add(new BasicNameValuePair("userid", accid));
        params.add(new BasicNameValuePair("username", nickname));
        params.add(new BasicNameValuePair("userpic", avatarUrl));
        params.add(new BasicNameValuePair("callbackparam", "callbackparam"));
        params.add(new BasicNameValuePair("isrobot", null));
        return params;
    }

    class TopCommentCallback extends JsonResponseHandler {

        CommentInfo comment;

        public TopCommentCallback(Context context, CommentInfo comment,
                                  AccountCallback listener) {
            super(context, listener);
            this.comment = comment;
        }

        @Override
        public void onJsonResponse(JSONObject node) throws JSONException {
            Log.e("tag", "ok===>" + node);
            try {
                boolean failed = handleResponse(node);
                if (failed) {
                    return;
                }

                if (listener != null) {
                    // Reached only when the server code was 200.
                    listener.OnSucess(failed);
                }
                // Saved only when the server code was 200.
                saveSubmitTime(comment);
            } catch (Exception e) {
                // Any exception above ends here with onError, including a missing code key or an
                // exception thrown by OnSucess or saveSubmitTime. If OnSucess throws, the like
                // time is not saved.
                e.printStackTrace();
                if (listener != null) {
                    listener.onError();
                }
            }
        }

    }

}
