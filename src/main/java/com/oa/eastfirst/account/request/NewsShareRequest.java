/*
 * Submits a news item's URL to the put-news URL with the account id, a content type and the client
 * param. NewsCallback passes the caller the server's "column" string on stat 1, or Boolean false
 * otherwise. This class has its own appendCommonParams that builds the same tab-separated value as
 * the base class.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsShareRequest extends CommonParamsRequest {
    public void submitNewsRequest(Context context, String url, TopNewsInfo topNewsInfo, AccountCallback accountCallback) {
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("url", url));
        // Requires a logged-in user, because getLoginInfo's result is used without a null check.
        String accid = AccountManager.getInstance(context).getLoginInfo(context).getAccid();
        arrayList.add(new BasicNameValuePair("ttaccid", accid));
        String videonews = topNewsInfo.getVideonews();
        String type = topNewsInfo.getType();
        // Same order as in the favorites request: video first, then "meinv", then "zixun".
        String newsType = "1".equals(videonews) ? "video" : "meinv".equals(type) ? "meinv" : "zixun";
        arrayList.add(new BasicNameValuePair("type", newsType));
        // Runs the override below, not the base method.
        appendCommonParams(context, arrayList);
        String requestUrl = ApiUrls.putNewsUrl;
        new CommentPoster(context, requestUrl, arrayList).post(new NewsCallback(context.getApplicationContext(), topNewsInfo, accountCallback));
    }

    @Override
    protected void appendCommonParams(Context context, List<NameValuePair> list) {
        String primaryTag = ConfigInitializer.appName;
        String secondaryTag = ConfigInitializer.appId;
        String deviceTag = DeviceUtil.getDeviceId(context);
        // A missing qid is appended as the text "null".
        String qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", null);
        String appTag = AppConfig.channel;
        String deviceInfo = DeviceUtil.getDeviceInfo(context);
        String osVersion = "Android" + DeviceUtil.getOsVersion();
        String deviceExtra = DeviceUtil.getDeviceExtra(context);
        LoginInfo loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
        // Empty when there is no login info, which leaves that field blank.
        String accid = "";
        if (loginInfo != null) {
            accid = loginInfo.getAccid();
        }
        String version = DeviceUtil.getVersionName(context);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(primaryTag).append("\t").append(secondaryTag).append("\t").append(deviceTag).append("\t").append(qid).append("\t").append(appTag).append("\t").append(deviceInfo).append("\t").append(osVersion).append("\t").append(accid).append("\t").append(version).append("\t").append(deviceExtra);
        list.add(new BasicNameValuePair("param", stringBuilder.toString()));
    }

    class NewsCallback extends JsonResponseHandler {
        TopNewsInfo topNewsInfo;

        public NewsCallback(Context context, TopNewsInfo topNewsInfo, AccountCallback accountCallback) {
            super(context, accountCallback);
            this.topNewsInfo = topNewsInfo;
        }

        @Override
        public void onJsonResponse(JSONObject jsonObject) throws JSONException {
            // The caller gets a String on success and a Boolean on failure, so it must check the
            // result's type.
            if (jsonObject.getInt("stat") == 1) {
                notifyResult(jsonObject.getString("column"));
            } else {
                notifyResult(Boolean.valueOf(false));
            }
        }
    }
}
