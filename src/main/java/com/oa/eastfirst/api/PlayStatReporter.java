/*
 * Reports a video play event. reportPlay calls buildParams, turns the list into one string with
 * toTabString from RequestBase, and posts it raw to ApiUrls.videoActUrl. The outcome goes to an
 * empty PlayStatCallback, so the caller gets no result.
 */
package com.oa.eastfirst.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;

/**
 * Sends play statistics using the request fields inherited from RequestBase.
 */
public class PlayStatReporter extends RequestBase {
    public PlayStatReporter(Context context) {
        super(context);
    }

    /**
     * All arguments are strings and are passed on without checks or conversion.
     */
    public void reportPlay(String videoType,String index, String url, String duration, String playingTime, String currentTime, String action,String play_pos) {
        List<NameValuePair> params = buildParams(videoType, index, url, duration, playingTime, currentTime, action, play_pos);
        String content = toTabString(params);
        ApiService api = RetrofitClient.create2(ApiService.class);
        api.fetchParamRaw(ApiUrls.videoActUrl,content).enqueue(new PlayStatCallback(this));
    }




    public List<NameValuePair> buildParams(String videoType,String index, String url, String duration, String playingTime, String currentTime, String action,String play_pos) {
        // Called first so that the inherited fields read below are refreshed before they go into
        // the list.
        loadLoginInfo();
        // Entries are added in a fixed order, which is also the order handed to toTabString, so
        // reordering them changes the encoded content.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("qid", extraParam));
        parameters.add(new BasicNameValuePair("uid", channelId));
        parameters.add(new BasicNameValuePair("softtype", appKey));
        parameters.add(new BasicNameValuePair("softname", appSecret));
        // newstype and browser_type are always sent with null values.
        parameters.add(new BasicNameValuePair("newstype", null));
        parameters.add(new BasicNameValuePair("videotype", videoType));
        parameters.add(new BasicNameValuePair("os", osName));
        parameters.add(new BasicNameValuePair("idx", index));
        parameters.add(new BasicNameValuePair("browser_type", null));
        parameters.add(new BasicNameValuePair("url", url));
        parameters.add(new BasicNameValuePair("duration", duration));
        parameters.add(new BasicNameValuePair("playingTime", playingTime));//已经播放时长
        parameters.add(new BasicNameValuePair("currentTime", currentTime));//开始播放时长
        parameters.add(new BasicNameValuePair("action", action));
        parameters.add(new BasicNameValuePair("play_pos", play_pos));
        parameters.add(new BasicNameValuePair("ime", channelId));
        parameters.add(new BasicNameValuePair("appqid", qid));
        parameters.add(new BasicNameValuePair("apptypeid", serverHost));
        parameters.add(new BasicNameValuePair("ver", macAddress));
        parameters.add(new BasicNameValuePair("ttaccid", accid));
        parameters.add(new BasicNameValuePair("appver", serverUrl));
        parameters.add(new BasicNameValuePair("deviceid", versionName));

        return parameters;
    }
}
