/*
 * Posts a one-page search to ApiUrls.appSearchUrl with the keywords, the paging keys stkey and
 * lastcol, the split words and the type. It parses the JSON object into a NewsSearchInfo that
 * reaches the callback through notifyResult. Missing fields become empty strings or zeros rather
 * than errors.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按关键字搜索新闻（一页），结果为 NewsSearchInfo。
 */
public class NewsListRequest {

	public void send(Context context, String keywords, String stkey, String lastcol, String splitwordsarr,
			String type, AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keywords", keywords));
		params.add(new BasicNameValuePair("stkey", stkey));
		params.add(new BasicNameValuePair("lastcol", lastcol));
		params.add(new BasicNameValuePair("splitwordsarr", splitwordsarr));
		params.add(new BasicNameValuePair("type", type));
		CommentPoster poster = new CommentPoster(context, ApiUrls.appSearchUrl, params);
		poster.post(new NewsListCallback(context.getApplicationContext(), callback));
	}

	class NewsListCallback extends JsonResponseHandler {

		public NewsListCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onJsonResponse(JSONObject json) throws JSONException {
			NewsSearchInfo info = new NewsSearchInfo();
			info.setStkey(json.optString("stkey"));
			info.setLastcol(json.optString("lastcol"));
			info.setSplitwordsarr(json.optString("splitwordsarr"));
			List<String> splitWords = new ArrayList<String>();
			// Splits on commas and drops empty pieces, so "a,,b," gives [a, b] and an empty string
			// gives an empty list.
			for (String word : info.getSplitwordsarr().split(",")) {
				if (word.length() > 0) {
					splitWords.add(word);
				}
			}
			info.setSplitWordList(splitWords);
			List<NewsSearchInfo.NewsData> newsList = new ArrayList<NewsSearchInfo.NewsData>();
			JSONArray data = json.optJSONArray("data");
			// A missing data array gives an empty news list; an entry that is not an object makes
			// getJSONObject throw, and the whole page is reported through notifyError.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				List<Image> images = new ArrayList<Image>();
				JSONArray imgs = item.optJSONArray("miniimg");
				// Each miniimg entry becomes an Image of width, height and src; missing numbers
				// read as 0.
				for (int j = 0; imgs != null && j < imgs.length(); j++) {
					JSONObject img = imgs.getJSONObject(j);
					images.add(new Image(img.optInt("imgwidth"), img.optInt("imgheight"), img.optString("src")));
				}
				newsList.add(new NewsSearchInfo.NewsData(item.optString("url"), item.optString("topic"),
						item.optString("source"), item.optString("date"), item.optString("ts"), images,
						item.optInt("bigpic"), item.optString("type"), item.optInt("preload")));
			}
			info.setNewsList(newsList);
			// Only the object form is handled here; a top-level array reply falls to the base
			// overload and is reported as an error.
			notifyResult(info);
		}
	}
}
