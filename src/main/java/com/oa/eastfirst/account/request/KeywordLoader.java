/*
 * Fetches hot keywords with a GET request and delivers at most the first ten strings from the
 * reply's "ret" array.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordLoader {

	class KeywordCallback extends JsonResponseHandler {

		public KeywordCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onJsonResponse(JSONObject json) throws JSONException {

			// A reply without a "ret" array makes getJSONArray throw JSONException, and no list is
			// delivered.
			JSONArray resultJson = json.getJSONArray("ret");
			List<String> keywordList = new ArrayList<String>();
			// At most the first 10 entries are kept
			int size;
			int resultLength = resultJson.length();
			// For example, 15 entries give 10 keywords and 4 entries give 4; an empty array
			// delivers an empty list.
			if (resultLength > 10) {
				size = 10;
			} else {
				size = resultLength;
			}
			for (int i = 0; i < size; i++) {
				keywordList.add(resultJson.getString(i));
			}
			notifyResult(keywordList);
		}
	}

	public void load(Context context, AccountCallback callback) {

		String url = ApiUrls.hotWordsUrl;
		HttpGetRequest request = new HttpGetRequest(context.getApplicationContext(), url);
		request.execute(new KeywordCallback(context.getApplicationContext(), callback));
	}
}
