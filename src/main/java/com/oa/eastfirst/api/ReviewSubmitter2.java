/*
 * Sends a review for the logged-in account through a Retrofit service to ApiUrls.myCommentUrl. The
 * request mixes device fields from RequestBase, fixed values and the caller's arguments.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;

public class ReviewSubmitter2 extends RequestBase {

    LoginInfo loginInfo;

    public ReviewSubmitter2(Context context, LoginInfo info) {
        super(context);
        loginInfo = info;
    }

    public void submitReview(Context context, String articleId, String reviewContent, String accid, String nickname, String avatarUrl, String signature, Callback<ReviewInfo> callback) {
        String url = ApiUrls.myCommentUrl;
        ApiService bangkApi = RetrofitClient.create2(ApiService.class);
        // loginInfo must be non-null, since its account id, nickname and avatar URL are read here.
        String ttLoginId = loginInfo.getAccid();
        String userName = loginInfo.getNickname();
        String header = loginInfo.getFigureurl();
        // submitComment takes its arguments by position, so every constant and null fills a fixed
        // slot and must stay in order.
        Call<ReviewInfo> call = bangkApi.submitComment(url, extraParam, channelId, null, appKey, appSecret, null, null, null, osName, null, screenSize, channelId, "0", "0", null, macAddress, qid, null, serverHost, serverUrl, "-1", "0", ipAddress, reviewContent, accid, nickname, avatarUrl, signature, ttLoginId, userName, header);
        Log.e("tag", "ttloginid==>" + ttLoginId + " userName==>" + userName+" "+header);
        // Asynchronous; callback receives the parsed ReviewInfo or the failure.
        call.enqueue(callback);
    }
}
