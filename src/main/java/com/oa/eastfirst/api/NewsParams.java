/*
 * Assembles request parameters for news endpoints from the device, app and account fields
 * inherited from RequestBase, and posts two kinds of request through CommentPoster.
 * buildNewsListParams and buildArticleParams call loadLoginInfo before adding their fixed-order
 * name/value pairs. buildAuthParams and buildNewsParams do not call it, and they return a query
 * string from toQueryString. setTrackingIds writes shared static fields on BaseApplication, and
 * parseIsPush pulls one query value out of a URL.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.http.DefaultCallback;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsParams extends RequestBase{
	/**
	 * Maps the post outcome onto the AccountCallback: network errors go to onNotWorkError and a
	 * successful reply goes to OnSucess. onJsonResponse does nothing, so the reply content is
	 * never read.
	 */
	private class OnlineLogHandler extends JsonResponseHandler {

		public OnlineLogHandler(Context context, AccountCallback listener) {
			super(context, listener);
		}

		@Override
		public void onError() {
			listener.onNotWorkError();
		}

		@Override
		public void onSuccess(String string) {
			listener.OnSucess();
		}

		@Override
		public void onJsonResponse(JSONObject jsonObj) throws JSONException {

		}

	}
	
	public NewsParams(Context context) {
		super(context);
	}
	
	/**
	 * No loadLoginInfo call is made here, so ttaccid is whatever accid currently holds.
	 */
	public String buildAuthParams(String fr)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ttaccid", this.accid));
		params.add(new BasicNameValuePair("apptypeid", this.serverHost));
		params.add(new BasicNameValuePair("fr", fr));
		return toQueryString(params);
	}

	/**
	 * topNews must not be null, because its recommend type is read first. The ime pair is added
	 * only when onlyImage is true, which gives the query one extra parameter.
	 */
	public String buildNewsParams(String index, String ac, TopNewsInfo topNews, boolean onlyImage) {
		String recommendtype = topNews.getRecommendtype();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("idx", index));
		params.add(new BasicNameValuePair("fr", ac));
		params.add(new BasicNameValuePair("recommendtype", recommendtype));
		if(onlyImage)
		{
			params.add(new BasicNameValuePair("ime", this.channelId));
		}
		params.add(new BasicNameValuePair("ver", this.macAddress));
		params.add(new BasicNameValuePair("time", "" + this.requestTime));
		params.add(new BasicNameValuePair("appqid", this.qid));
		params.add(new BasicNameValuePair("pkgname", this.packageName));
		params.add(new BasicNameValuePair("wma", this.versionCode));
		params.add(new BasicNameValuePair("aid", this.versionName));
		params.add(new BasicNameValuePair("aaid", this.deviceModel));
		params.add(new BasicNameValuePair("device", this.ipAddress));
		params.add(new BasicNameValuePair("density", "" + this.density));
		params.add(new BasicNameValuePair("conn", this.imei));
		params.add(new BasicNameValuePair("carrier", this.deviceFlag));
		params.add(new BasicNameValuePair("ttloginid", this.accid));
		params.add(new BasicNameValuePair("apptypeid", this.serverHost));
		params.add(new BasicNameValuePair("appver", this.serverUrl));
		return toQueryString(params);
	}

	/**
	 * These are process-wide statics, so every later reader of BaseApplication.macAddress and imei
	 * sees the new values. When collection is not allowed, both become the literal "other".
	 */
	public void setTrackingIds(String trackingCode, String deviceId, boolean collectTrackingInfoAllowed) {
		if(collectTrackingInfoAllowed) {
			BaseApplication.macAddress = trackingCode;
			BaseApplication.imei = deviceId;
		} else {
			BaseApplication.macAddress = "other";
			BaseApplication.imei = "other";
		}
	}

	/**
	 * Returns null when there is no query string, no ispush key, or no value. For example,
	 * "a.html?id=3&ispush=1" gives "1". A null news_url throws inside the try and also yields
	 * null.
	 */
	public String parseIsPush(String news_url) {
		HashMap<String,String> lastUrlMap = new HashMap<>();
		try {
			// Only the text between the first and second "?" is parsed; anything after a second
			// "?" is ignored.
			String newsUrl[] = news_url.split("\\?");
			if(newsUrl.length>1){
				String url[] = newsUrl[1].split("&");
				for(int i=0;i<url.length;i++){
					// A pair without a value is skipped, and parsing goes on. Text after a second
					// "=" in a value is dropped, and a repeated key keeps its last value.
					String kv[] = url[i].split("=");
					if(kv.length>1){
						lastUrlMap.put(kv[0], kv[1]);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return lastUrlMap.get("ispush");

	}


	/**
	 * Returns twenty pairs in a fixed order. uid and ime both carry channelId, and browser_type is
	 * always null.
	 */
	public List<NameValuePair> buildNewsListParams(String from,String to,String newstype,
												   String page,String isHot,String recommendType,String ispush){
		loadLoginInfo();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", this.channelId));
		params.add(new BasicNameValuePair("softtype", this.appKey));
		params.add(new BasicNameValuePair("softname", this.appSecret));
		params.add(new BasicNameValuePair("newstype",newstype));
		params.add(new BasicNameValuePair("from", from));
		params.add(new BasicNameValuePair("to", to));
		params.add(new BasicNameValuePair("os_type", this.osName));
		params.add(new BasicNameValuePair("browser_type", null));
		params.add(new BasicNameValuePair("pixel", this.screenSize));
		params.add(new BasicNameValuePair("ime", this.channelId));
		params.add(new BasicNameValuePair("idx", page));
		params.add(new BasicNameValuePair("ishot", isHot));
		params.add(new BasicNameValuePair("ver", this.macAddress));
		params.add(new BasicNameValuePair("appqid", this.qid));
		params.add(new BasicNameValuePair("ttloginid", this.accid));
		params.add(new BasicNameValuePair("apptypeid", this.serverHost));
		params.add(new BasicNameValuePair("appver", this.serverUrl));
		params.add(new BasicNameValuePair("recommendtype", recommendType));
		params.add(new BasicNameValuePair("ispush", ispush));
		params.add(new BasicNameValuePair("deviceid", this.versionName));
        // Logs every name and value, including account and device values, at error level under the
        // tag "tag" on each call.
        for (int i = 0; i < params.size(); i++) {
            Log.e("tag",params.get(i).getName()+"===>"+params.get(i).getValue());
        }
		return params;

	}

	/**
	 * Posts the list parameters to ApiUrls.wapDataUrl with a DefaultCallback, so no result comes
	 * back to the caller.
	 */
	public void sendNewsListRequest(Context context,String from,String to,
									String newstype,String page,
									String isHot,String recommendType,String ispush){
		List<NameValuePair> params=buildNewsListParams(from,to,newstype,page,isHot,recommendType,ispush);
		CommentPoster commentPoster = new CommentPoster(context, ApiUrls.wapDataUrl,params);
		commentPoster.post(new DefaultCallback(context));

	}

	/**
	 * All article fields go into a single "param" value built by toTabString.
	 */
	public void sendOnlineLog(Context context, String news_url, String loadstate,String from,
							  AccountCallback listener){
		String param = toTabString(buildArticleParams(news_url,loadstate,from));
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("param",param));
        Log.e("tag","newsonlineLog===>"+param);
		CommentPoster commentPoster = new CommentPoster(context, ApiUrls.onlineUrl,params);

		commentPoster.post(new OnlineLogHandler(context, listener));
	}



	/**
	 * Returns thirteen pairs. intervaltime is always "10", loginid and ttloginid both carry accid,
	 * and uid and ime both carry channelId.
	 */
	public List<NameValuePair> buildArticleParams(String news_url,String loadstate,String from){
		loadLoginInfo();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("url", news_url));
		params.add(new BasicNameValuePair("uid", this.channelId));
		params.add(new BasicNameValuePair("qid", this.extraParam));
		params.add(new BasicNameValuePair("apptypeid", this.serverHost));
		params.add(new BasicNameValuePair("ime", this.channelId));
		params.add(new BasicNameValuePair("loginid", this.accid));
		params.add(new BasicNameValuePair("type", loadstate));
		params.add(new BasicNameValuePair("intervaltime", "" + 10));
		params.add(new BasicNameValuePair("ver", this.macAddress));
		params.add(new BasicNameValuePair("appqid", this.qid));
		params.add(new BasicNameValuePair("os", osName));
		params.add(new BasicNameValuePair("ttloginid",this.accid));
		params.add(new BasicNameValuePair("des", from));
		return params;
	}
}
