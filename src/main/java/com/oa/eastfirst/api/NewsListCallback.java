/*
 * Connects the shared JSON response handler to NewsListLoader. Each parsed reply object goes to
 * the loader that built this handler, which turns it into the news list.
 */
package com.oa.eastfirst.api;

import android.content.Context;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.net.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class NewsListCallback extends JsonResponseHandler {

    final NewsListLoader loader;

    NewsListCallback(NewsListLoader loader, Context context, AccountCallback callback) {
        super(context, callback);
        this.loader = loader;
    }

    @Override
    public void onJsonResponse(JSONObject result) throws JSONException {
        loader.parseNewsList(result);
    }
}
