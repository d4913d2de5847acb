/*
 * Asks the server, by GET, to check a login name of a given user type, sending the app version as
 * well, and hands the server's stat to the caller. Both 0 and 1 count as results; anything else
 * counts as an error.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送登录验证至服务器
 */
public class LoginCheckRequest {
	
	public void checkLoginStatus(Context context, String loginName, int userType,
	        AccountCallback accountRequestCallback){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginname", loginName));
		params.add(new BasicNameValuePair("usertype", "" + userType));
		// appVer is the version name from DeviceUtil, not AppConfig.appVer.
		params.add(new BasicNameValuePair("appVer", DeviceUtil.getVersionName(context)));//app版本号
		String url = UserUrls.checkUserUrl;
		HttpGetRequest getRequest = new HttpGetRequest(context, url, params);
		getRequest.execute(new LoginCheckCallback(context, getRequest, accountRequestCallback));
		
	}
	
	class LoginCheckCallback extends AuthJsonCallback{

		public LoginCheckCallback(Context ctx, HttpGetRequest request,
		        AccountCallback callback) {
			super(ctx, request, callback);
		}

		@Override
        public void onJsonResponse(JSONObject content) throws JSONException {
			int status = content.getInt("stat");
			// The caller tells 0 from 1 through the Integer passed to notifyResult; a missing
			// "stat" throws JSONException before either branch runs.
			if(status == 1 || status == 0){
				notifyResult(Integer.valueOf(status));
			}else{
				notifyError(status);
			}
        }
		
	}
}
