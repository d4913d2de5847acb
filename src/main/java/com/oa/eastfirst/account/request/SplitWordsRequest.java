/*
 * Posts a keyword to ApiUrls.similarNewsUrl and reports the strings in the reply's data array as a
 * List<String> through notifyResult.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取关键字的分词（相近词），结果为 List&lt;String&gt;。
 */
public class SplitWordsRequest {

	public void send(Context context, String keyword, AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		CommentPoster poster = new CommentPoster(context, ApiUrls.similarNewsUrl, params);
		// The reply is delivered on the main thread, since JsonResponseHandler binds to the main
		// looper.
		poster.post(new SplitWordsCallback(context.getApplicationContext(), callback));
	}

	class SplitWordsCallback extends JsonResponseHandler {

		public SplitWordsCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onJsonResponse(JSONObject json) throws JSONException {
			List<String> words = new ArrayList<String>();
			JSONArray data = json.optJSONArray("data");
			// No data array gives an empty list, and getString turns numbers into text, so 5
			// becomes "5".
			for (int i = 0; data != null && i < data.length(); i++) {
				words.add(data.getString(i));
			}
			notifyResult(words);
		}
	}
}
