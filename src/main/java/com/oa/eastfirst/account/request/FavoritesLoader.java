/*
 * Loads the logged-in account's favorites in three categories by posting three requests at once
 * and merging the replies. Each FavoritesCallback parses its JSON array into FavoritesItem
 * objects, stores them in the shared FavoriteEntity and sets its category's loaded flag. Whichever
 * reply arrives last sees all three flags set, then saves the merged list through FavoritesDao and
 * delivers it. load resets the entity and the flags, so a merged list comes out only after all
 * three replies of that load reach onJsonResponse(JSONArray). A category whose array reply never
 * arrives keeps its flag false, and nothing is saved or delivered.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.domain.FavoriteEntity;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesLoader extends CommonParamsRequest {

	/**
	 * Replaced on every load; each callback writes its category's list into it.
	 */
	public FavoriteEntity favorites;
	/**
	 * One flag per category, cleared by load and set by the callback of that category.
	 */
	private boolean newsLoaded = false;
	private boolean beautyLoaded = false;
	private boolean videoLoaded = false;

	class FavoritesCallback extends JsonResponseHandler {
		
		/**
		 * An empty pageKey makes hasNext false. load always passes "", so its callbacks always
		 * save with hasNext false.
		 */
		String pageKey = "";
		
		/**
		 * 0 selects news, 1 beauty, and any other value video.
		 */
		int type;
		
		public FavoritesCallback(Context context, String pageKey, int type, AccountCallback callback) {
			super(context, callback);
			this.pageKey = pageKey;
			this.type = type;
		}
		
		// Saves and delivers the merged list once all three categories have arrived
		private void finishIfAllLoaded(boolean hasNext) {
			// The merged order is always beauty, then news, then video, whatever order the replies
			// came in.
			if (beautyLoaded && newsLoaded && videoLoaded) {
				List<FavoritesItem> allFavorites = new ArrayList<FavoritesItem>();
				allFavorites.addAll(favorites.getBeautyFavoriteList());
				allFavorites.addAll(favorites.getNewsFavoriteList());
				allFavorites.addAll(favorites.getVideoFavoriteList());
				FavoritesDao.getInstance(context).saveAll(allFavorites, hasNext);
				notifyResult(allFavorites);
			}
		}
		
		@Override
		public void onJsonResponse(JSONObject json) throws JSONException {
			
		}
		
		@Override
		public void onJsonResponse(JSONArray arrayResult) throws JSONException {
			Log.e("tag", "arrayresult===>" + arrayResult);
			List<FavoritesItem> datalist = new ArrayList<FavoritesItem>();
			int size = arrayResult.length();
			Log.e("tag", "size==>" + size);
			for (int i = 0; i < size; i++) {
				
				// Defaults used when a key is missing from the item; each optional key overrides
				// its default only when present.
				String pagedate = "未知";
				int bigpic = 0;
				List<Image> lbimg = null;
				List<Image> miniimg = null;
				String source = "未知";
				String topic = "未知";
				String type = "";
				String url = "";
				
				JSONObject favoriteJson = arrayResult.getJSONObject(i);
				
				String column = "";
				if (favoriteJson.has("column")) {
					column = favoriteJson.getString("column");
				}
				
				if (favoriteJson.has("topic")) {
					topic = favoriteJson.getString("topic");
				}
				if (favoriteJson.has("bigpic")) {
					bigpic = favoriteJson.getInt("bigpic");
				}
				if (favoriteJson.has("source")) {
					source = favoriteJson.getString("source");
				}
				if (favoriteJson.has("pagedate")) {
					pagedate = favoriteJson.getString("pagedate");
				}
				if (favoriteJson.has("url")) {
					url = favoriteJson.getString("url");
				}
				if (favoriteJson.has("type")) {
					type = favoriteJson.getString("type");
				}
				int preload = 0;
				if (favoriteJson.has("preload")) {
					preload = favoriteJson.getInt("preload");
				}
				// Each image entry falls back to an empty src and a zero width and height for
				// missing keys; a missing array leaves the list null rather than empty.
				if (favoriteJson.has("miniimg")) {
					miniimg = new ArrayList<Image>();
					JSONArray miniJson = favoriteJson.getJSONArray("miniimg");
					for (int j = 0; j < miniJson.length(); j++) {
						JSONObject imgJson = miniJson.getJSONObject(j);
						String srcStr = "";
						int imgWidth = 0;
						int imgHeight = 0;
						if (imgJson.has("src")) {
							srcStr = imgJson.getString("src");
						}
						if (imgJson.has("imgwidth")) {
							imgWidth = imgJson.getInt("imgwidth");
						}
						if (imgJson.has("imgheight")) {
							imgHeight = imgJson.getInt("imgheight");
						}
						Image img = new Image(imgWidth, imgHeight, srcStr);
						miniimg.add(img);
					}
				}
				if (favoriteJson.has("lbimg")) {
					lbimg = new ArrayList<Image>();
					JSONArray lbJson = favoriteJson.getJSONArray("lbimg");
					for (int j = 0; j < lbJson.length(); j++) {
						JSONObject imgJson = lbJson.getJSONObject(j);
						String srcStr = "";
						int imgWidth = 0;
						int imgHeight = 0;
						if (imgJson.has("src")) {
							srcStr = imgJson.getString("src");
						}
						if (imgJson.has("imgwidth")) {
							imgWidth = imgJson.getInt("imgwidth");
						}
						if (imgJson.has("imgheight")) {
							imgHeight = imgJson.getInt("imgheight");
						}
						Image img = new Image(imgWidth, imgHeight, srcStr);
						lbimg.add(img);
					}
				}
				// bigpic goes in the slot TopNewsLoader fills with ispicnews. Fields the favorites
				// reply does not carry get zeros, empty strings and "-1".
				TopNewsInfo info = new TopNewsInfo(pagedate, bigpic, lbimg, miniimg, 0, "", source, "", topic, type, url, 0, 0, 0, 0, "-1", "", preload);
				
				if (favoriteJson.has("videonews")) {
					info.setVideonews(favoriteJson.getString("videonews"));
				}
				
				if (favoriteJson.has("comment_count")) {
					info.setComment_count(favoriteJson.getInt("comment_count"));
				}
				if (favoriteJson.has("videoalltime")) {
					info.setVideoalltime(favoriteJson.getLong("videoalltime"));
				}
				if (favoriteJson.has("video_link")) {
					info.setVideo_link(favoriteJson.getString("video_link"));
				}
				if (favoriteJson.has("issptopic")) {
					info.setIssptopic(favoriteJson.getInt("issptopic"));
				}
				// An item is skipped when datalist already holds one equal to it by
				// FavoritesItem.equals, so duplicates within one reply keep only the first.
				FavoritesItem favorite = FavoritesDao.getInstance(context).toFavoritesItem(column, info);
				if (!datalist.contains(favorite)) {
					datalist.add(favorite);
				}
			}
			
			boolean hasNext = true;
			if (TextUtils.isEmpty(pageKey)) {
				hasNext = false;
			}
			
			// The parsed list replaces that category's list, and its flag is set before the
			// completion check.
			if (type == 1) {
				beautyLoaded = true;
				favorites.setBeautyFavoriteList(datalist);
			} else if (type == 0) {
				newsLoaded = true;
				favorites.setNewsFavoriteList(datalist);
			} else {
				videoLoaded = true;
				favorites.setVideoFavoriteList(datalist);
			}
			finishIfAllLoaded(hasNext);
		}
		
	}
	public void load(Context context, AccountCallback callback) {
		
		// A fresh entity and cleared flags keep lists and flags from an earlier load out of this
		// one.
		favorites = new FavoriteEntity();
		newsLoaded = false;
		beautyLoaded = false;
		videoLoaded = false;
		Context appContext = context.getApplicationContext();
		// The three requests are posted without waiting, so their replies can arrive in any order.
		CommentPoster newsPoster = createRequest(appContext, "zixun", callback);
		newsPoster.post(new FavoritesCallback(appContext, "", 0, callback));
		
		CommentPoster beautyPoster = createRequest(appContext, "meinv", callback);
		beautyPoster.post(new FavoritesCallback(appContext, "", 1, callback));
		
		CommentPoster videoPoster = createRequest(appContext, "video", callback);
		videoPoster.post(new FavoritesCallback(appContext, "", 2, callback));
	}
	
	private CommentPoster createRequest(Context context, String type, AccountCallback callback) {
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("column", null));
		// Expects getLoginInfo to return a LoginInfo, because its result is used directly to read
		// the account id.
		String accid = AccountManager.getInstance(context).getLoginInfo(context).getAccid();
		nvps.add(new BasicNameValuePair("ttaccid", accid));
		nvps.add(new BasicNameValuePair("type", type));
		// The inherited common parameters are added after column, ttaccid and type.
		appendCommonParams(context, nvps);
		String url = ApiUrls.getNewsUrl;
		CommentPoster poster = new CommentPoster(context, url, nvps);
		return poster;
	}
}
