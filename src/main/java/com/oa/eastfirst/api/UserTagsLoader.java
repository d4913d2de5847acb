/*
 * Posts the common parameters to ApiUrls.allCssUrl, collects the strings in the reply's "data"
 * array, and passes them to CssDownloader. load stores the listener and sends the request.
 * TagsCallback appends each entry to the tags field, starts the downloads, then calls onComplete.
 */
package com.oa.eastfirst.api;

import android.content.Context;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.CommonParamsRequest;
import com.oa.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTagsLoader extends CommonParamsRequest {
    List<String> tags = new ArrayList<String>();
    private Context context;
    private AccountCallback listener;

    class TagsCallback extends JsonResponseHandler {

        public TagsCallback(Context context,AccountCallback a) {
            super(context,a);
        }

        @Override
        public void onJsonResponse(JSONObject jsonObj) throws JSONException {
            // getJSONArray throws a JSONException when "data" is missing or not an array; then no
            // download starts and onComplete is not reached.
            JSONArray tabJsonArray = jsonObj.getJSONArray("data");
            for (int i = 0; i < tabJsonArray.length(); i++) {
                String url = tabJsonArray.getString(i);
                // tags is never cleared, so a second load on the same loader passes the first
                // reply's entries to CssDownloader again.
                tags.add(url);

            }
            // The downloads report to a new AccountCallback built with a null listener, not to the
            // listener stored by load.
            new CssDownloader().start(context, tags, new AccountCallback(context, null));
            onComplete();
        }

    }

    public UserTagsLoader(Context context) {
        this.context = context;
    }

    public void load(Context context, AccountCallback listener) {
        this.listener = listener;
        requestTags(context);
    }

    private void requestTags(Context context) {
        String url = ApiUrls.allCssUrl;
        ArrayList<NameValuePair> params = new ArrayList<>();

        appendCommonParams(context, params);

        CommentPoster client = new CommentPoster(context, url, params);
        // The handler uses the context stored by the constructor, while the poster uses the one
        // passed to load.
        TagsCallback callback = new TagsCallback(this.context,listener);
        client.post(callback);
    }
}
