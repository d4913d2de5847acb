/*
 * Gathers per-article state for review requests and builds the shared parameter list they send.
 * The constructor runs RequestBase's setup first. It then derives the article URL, id, target URL,
 * hot flag, recommend type and news type from the TopNewsInfo. buildCommonParams pairs those
 * values with the inherited ones under fixed keys, and ReviewPoster puts this list ahead of its
 * own review fields.
 */
package com.oa.eastfirst.api;

import android.content.Context;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReviewRequestBase extends RequestBase {

    protected String newsType;
    protected String index;
    protected String from;
    protected String articleUrl;
    protected String articleId;
    protected String to;
    private String browserType = null;
    protected String hotFlag;
    protected String recommendType;
    protected String pushFlag;
    protected String frUrl;
    protected TopNewsInfo newsInfo;

    public ReviewRequestBase(Context context, TopNewsInfo newsInfo, String newsIndex, String from, String pushFlag) {
        super(context);
        this.newsInfo = newsInfo;
        this.index = newsIndex;
        this.from = from;
        // resolveUrl must run before extractArticleId, which splits articleUrl.
        articleUrl = resolveUrl();
        articleId = extractArticleId();
        // newsInfo must be non-null here, since getUrl, getHotnews, getRecommendtype and getType
        // are all called on it.
        to = this.newsInfo.getUrl();
        hotFlag = "" + this.newsInfo.getHotnews();
        recommendType = this.newsInfo.getRecommendtype();
        this.pushFlag = pushFlag;
        newsType = this.newsInfo.getType();
        // Copies avatarUrl as it stands after RequestBase's constructor; later changes to
        // avatarUrl do not reach frUrl.
        frUrl = avatarUrl;
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    private String resolveUrl() {
        String url = newsInfo != null ? newsInfo.getUrl() : null;
        articleUrl = PinyinUtils.toShortUrl(url);
        return articleUrl;
    }

    // last path segment without its extension
    private String extractArticleId() {
        // For example, "news/n42.html" yields the segment "n42.html", then "n42". A trailing slash
        // gives the segment before it, because split drops trailing empty strings. The dot below
        // is escaped because split takes a regex.
        String[] arr = articleUrl.split("/");
        String id = arr[arr.length - 1];
        arr = id.split("\\.");
        id = arr[0];
        return id;
    }

    protected List<NameValuePair> buildCommonParams() {
        // Called before any inherited account field is read below.
        loadLoginInfo();
        List<NameValuePair> params = new ArrayList<>();
        // Keys and values are paired as written, and the order is fixed; loginid and browser_type
        // are always sent as null.
        params.add(new BasicNameValuePair("qid", extraParam));
        params.add(new BasicNameValuePair("uid", channelId));
        params.add(new BasicNameValuePair("loginid", null));
        params.add(new BasicNameValuePair("softtype", appKey));
        params.add(new BasicNameValuePair("softname", appSecret));
        params.add(new BasicNameValuePair("newstype", newsType));
        params.add(new BasicNameValuePair("from", from));
        params.add(new BasicNameValuePair("to", to));
        params.add(new BasicNameValuePair("os_type", osName));
        params.add(new BasicNameValuePair("browser_type", browserType));
        params.add(new BasicNameValuePair("pixel", screenSize));
        params.add(new BasicNameValuePair("ime", channelId));
        params.add(new BasicNameValuePair("idx", index));
        params.add(new BasicNameValuePair("ishot", hotFlag));
        params.add(new BasicNameValuePair("fr_url", frUrl));
        params.add(new BasicNameValuePair("ver", macAddress));
        params.add(new BasicNameValuePair("appqid", qid));
        params.add(new BasicNameValuePair("ttloginid", accid));
        params.add(new BasicNameValuePair("apptypeid", serverHost));
        params.add(new BasicNameValuePair("appver", serverUrl));
        params.add(new BasicNameValuePair("recommendtype", recommendType));
        params.add(new BasicNameValuePair("ispush", pushFlag));
        params.add(new BasicNameValuePair("deviceid", ipAddress));
        return params;
    }

}
