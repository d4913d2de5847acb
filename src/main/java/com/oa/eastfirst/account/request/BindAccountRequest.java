/*
 * Sends the current account id, together with a login name and user type, to the server as a GET.
 * When the reply has stat 0, that user type is stored in AccountManager before completion is
 * signalled; any other stat goes to notifyFailure with the server's message.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送帐号信息至服务器进行绑定
 */
public class BindAccountRequest {
	
	/**
	 * 
	 * @param context
	 * @param accid 当前登录帐号id
	 * @param loginName 要绑定的登录帐号loginName
	 * @param userType 要绑定的登录帐号userType
	 * @param bindingCallback 
	 */
	public void requestBindAccount(Context context, String accid, String loginName, 
			int userType, AccountCallback bindingCallback){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accid", accid));
		params.add(new BasicNameValuePair("loginname", loginName));
		params.add(new BasicNameValuePair("usertype", "" + userType));
		String url = UserUrls.unbindingUrl;
		HttpGetRequest getRequest = new HttpGetRequest(context, url, params);
		getRequest.execute(new BindAccountCallback(context, getRequest, 
		        userType, bindingCallback));
		
	}
	
	/**
	 * Keeps the requested userType so the success path can record it, since the reply is read only
	 * for stat and msg.
	 */
	class BindAccountCallback extends AuthJsonCallback{
		private int userType;
		public BindAccountCallback(Context ctx, HttpGetRequest request, int userType,
		        AccountCallback callback) {
			super(ctx, request, callback);
			this.userType = userType;
		}

		@Override
        public void onJsonResponse(JSONObject content) throws JSONException {
	        int stat = content.getInt("stat");
	        // msg is read before stat is checked, so a reply without "msg" throws JSONException
	        // even when it reports success.
	        String msg = content.getString("msg");
	        if(stat == 0){
	        	AccountManager.getInstance(context).setUserType(context, userType);
	        	onComplete();
	        }else{
	        	notifyFailure(stat, msg);
	        }
        }
	}
}
