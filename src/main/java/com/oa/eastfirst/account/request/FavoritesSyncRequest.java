/*
 * Sends a batch of favorites to the delete-collection URL and deletes the same items from the
 * local FavoritesDao once the server reports success. The request lists every item's column joined
 * by "|". It takes the content type from the first item, and adds the account id and the shared
 * client param. FavoritesCallback passes the caller a Boolean result.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesSyncRequest extends CommonParamsRequest {
    public void requestFavoritesSync(Context context, List<FavoritesItem> list, AccountCallback accountCallback) {
        // A null or empty list sends nothing and never calls the callback.
        if (list != null && list.size() != 0) {
            StringBuilder stringBuilder;
            List<NameValuePair> arrayList = new ArrayList<>();
            StringBuilder columns = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Each column is followed by "|". For example, columns "a" and "b" give "a|b|"
                // here and "a|b" after the trim below.
                columns.append(((FavoritesItem) list.get(i)).getColumn()).append("|");
            }
            // The type comes from the first item only, so every item in a batch is assumed to
            // share it.
            TopNewsInfo topNewsInfo = ((FavoritesItem) list.get(0)).getTopNewsInfo();
            String videonews = topNewsInfo.getVideonews();
            String type = topNewsInfo.getType();
            // The checks run in order: videonews "1" gives "video", otherwise type "meinv" gives
            // "meinv", and anything else gives "zixun".
            String str = "1".equals(videonews) ? "video" : "meinv".equals(type) ? "meinv" : "zixun";
            arrayList.add(new BasicNameValuePair("type", str));
            // drop the trailing separator
            columns.delete(columns.length() - 1, columns.length());
            arrayList.add(new BasicNameValuePair("column", columns.toString()));
            // Requires a logged-in user, because the login info is used without a null check.
            String accid = AccountManager.getInstance(context).getLoginInfo(context).getAccid();
            arrayList.add(new BasicNameValuePair("ttaccid", accid));
            stringBuilder = new StringBuilder();
            Log.e("devtrace", stringBuilder.append("?type=").append(str).append("&ttacid=").append(accid).append("&column=").append(columns.toString()).toString());
            // The shared param is added after the request-specific fields.
            appendCommonParams(context, arrayList);
            String url = ApiUrls.deleteCollectionUrl;
            new CommentPoster(context, url, arrayList).post(new FavoritesCallback(context.getApplicationContext(), list, accountCallback));
        }
    }

    class FavoritesCallback extends JsonResponseHandler {
        List<FavoritesItem> favoritesItems;

        public FavoritesCallback(Context context, List<FavoritesItem> list, AccountCallback accountCallback) {
            super(context, accountCallback);
            this.favoritesItems = list;
        }

        @Override
        public void onJsonResponse(JSONObject jsonObject) throws JSONException {
            Log.e("tag", "respnoseDelFavorite===>" + jsonObject);
            // Success here is stat 1. The result is deleteAll's own Boolean, so a local delete
            // failure also reports false.
            if (jsonObject.getInt("stat") == 1) {
                notifyResult(Boolean.valueOf(FavoritesDao.getInstance(this.context).deleteAll(this.favoritesItems)));
            } else {
                notifyResult(Boolean.valueOf(false));
            }
        }
    }
}
