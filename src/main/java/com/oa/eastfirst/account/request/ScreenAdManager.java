/*
 * Keeps the launch-screen ad settings, loaded from CacheStore at construction and fetched from the
 * server when asked or when the cached copy is older than a day. A fetch has two steps: the
 * settings JSON is cached, and if it says to show the ad, the HTML at its url is downloaded and
 * written to "screenad.html". The requesting flag blocks overlapping fetches. It is cleared at
 * every end of that chain: empty reply, parse failure, ad disabled, HTML received or network
 * error.
 */
package com.oa.eastfirst.account.request;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.http.FileDownloadCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.ScreenAdInfo;
import com.cyralin.common.utils.CacheStore;

import org.json.JSONObject;

/**
 * 开屏广告请求封装类
 */
public class ScreenAdManager {
	
	/**
	 * Process-wide single instance; it holds the application context, so no Activity is kept alive
	 * through it.
	 */
	private static ScreenAdManager instance;
	private ScreenAdInfo screenAdInfo;
	/**
	 * True from the start of a fetch until its chain ends; the callbacks below clear it.
	 */
	private boolean requesting = false;
	private Context context;
	
	public static ScreenAdManager getInstance(Context context){
		if(instance == null){
			instance = new ScreenAdManager(context.getApplicationContext());
		}
		return instance;
	}
	
	private ScreenAdManager(Context context){
		this.context = context;
		screenAdInfo = (ScreenAdInfo) CacheStore.readObject(context, "data", "ad");
	}
	
	/**
	 * 是否需要显示开屏广告
	 */
	public boolean shouldShowAd(){
		return screenAdInfo != null && screenAdInfo.isShow_adv();
	}
	
	public void requestScreenAd(){
		if(!requesting){
			requesting = true;
			HttpGetRequest getRequest = new HttpGetRequest(context.getApplicationContext(), ApiUrls.startTtggUrl);
			getRequest.execute(new ScreenAdInfoCallback(context.getApplicationContext(), new ScreenAdErrorCallback(context, null)));
		}
	}
	
	/**
	 * refresh true fetches unconditionally, though still not while a fetch is running; false
	 * fetches only when needsRefresh allows it.
	 */
	public void refreshScreenAd(boolean refresh){
		if(refresh){
			requestScreenAd();
		}else{
			if(needsRefresh()){
				if(!requesting){
					requestScreenAd();
				}
			}
		}
	}
	
	/**
	 * Replaces the in-memory copy with whatever is cached, and returns true when the cache holds
	 * nothing.
	 */
	public boolean reloadScreenAdInfo(){
		screenAdInfo = (ScreenAdInfo) CacheStore.readObject(context, "data", "ad");
		Log.e("tag", "scadINfo==>"+screenAdInfo);
		return screenAdInfo == null;
	}

	private boolean needsRefresh(){
		// With no info in memory, the cache is reloaded; if it is still empty, reloadScreenAdInfo
		// returns true and the default of true stands.
		boolean needsRequest = true;
		if(screenAdInfo != null || !reloadScreenAdInfo()){
			long curr = System.currentTimeMillis();
			long download = screenAdInfo.getDownload_time();
			if(!screenAdInfo.isShow_adv()){
				needsRequest = false;
			}else{
				// 24*3600*1000 is 86,400,000 ms, within int range. Example: downloaded at T, a
				// check at T+23h asks for nothing and one at T+25h asks for a fetch. A disabled ad
				// never asks for a fetch here, whatever its age.
				if(curr < download + 24 * 3600 * 1000){
					needsRequest = false;
				}
			}
		}
		return needsRequest;
	}
	
	public void downloadScreenAdHtml(String url){
		HttpGetRequest getRequest = new HttpGetRequest(context, url);
		getRequest.execute(new ScreenAdHtmlCallback(context));
	}
	
	class ScreenAdInfoCallback extends FileDownloadCallback{

		public ScreenAdInfoCallback(Context ctx, AccountCallback callback) {
			super(ctx, callback);
		}

		@Override
        public void onResult(String content) {
			try {
				Log.e("tag", content);
	            if(TextUtils.isEmpty(content)){
	        		requesting = false;
	            }else{
	            	JSONObject json = new JSONObject(content);
	            	// All five keys are required; a missing one throws, lands in the catch and
	            	// clears requesting without caching anything.
	            	long delay = json.getLong("delay_day");
	            	long count = json.getLong("interval");
	            	boolean status = json.getBoolean("status");
	            	boolean show_adv = json.getBoolean("show_adv");
	            	String url = json.getString("url");
	            	// The local receive time is stored so needsRefresh can age the entry.
	            	long download_time = System.currentTimeMillis();
	            	ScreenAdInfo info = new ScreenAdInfo(status, delay, show_adv, count, url, download_time);
	            	CacheStore.saveObject(ScreenAdManager.this.context, "data", "ad", info);
	            	
	            	ScreenAdManager scadManager = ScreenAdManager.getInstance(ScreenAdManager.this.context);
	            	// Reloads the single instance's copy from the cache just written.
	            	scadManager.reloadScreenAdInfo();
	            	// With show_adv set, requesting stays true until ScreenAdHtmlCallback runs.
	            	if(show_adv){
	            		scadManager.downloadScreenAdHtml(url);
	            	}else{
	            		requesting = false;
	            	}
	            }
            } catch (Exception e) {
            	e.printStackTrace();
        		requesting = false;
            }
        }
	}
	
	class ScreenAdHtmlCallback extends FileDownloadCallback{

		public ScreenAdHtmlCallback(Context ctx) {
			super(ctx);
		}

		@Override
        public void onResult(String content) {
			try{
            	// Cleared first, so even an empty reply or a failed write ends the fetch.
            	requesting = false;
	            if(!TextUtils.isEmpty(content)){
	            	CacheStore.writeString(ScreenAdManager.this.context, "screenad.html", content);
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	class ScreenAdErrorCallback extends AccountCallback{
		public ScreenAdErrorCallback(Context context, Dialog dialog) {
			super(context, dialog);
		}
		@Override
		public boolean onNotWorkError() {
			// A network error ends the fetch, so a later call can start a new one.
			requesting = false;
			return true;
		}
	}
}
