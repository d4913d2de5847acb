/*
 * Asks the mall service for the new-user registration gift. The URL carries the client and account
 * data that ClientParams.buildShareParams appends as Base64 JSON. RegisterGiftCallback logs the
 * raw reply and then lets JsonResponseHandler parse it.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterGiftRequest{
	
	
	public void requestRegisterGift(Context mContext,AccountCallback callback) {
		String url = ClientParams.buildShareParams(MallUrls.newUserRegUrl);
		new HttpGetRequest(mContext.getApplicationContext(), url).execute(new RegisterGiftCallback(mContext.getApplicationContext(), callback));
	}
	
	    
	   class RegisterGiftCallback extends JsonResponseHandler {
	        public RegisterGiftCallback(Context context, AccountCallback callback) {
	            super(context, callback);
	        }
	        @Override
	        public void onSuccess(String msg) {
	        	LogUtils.d("RegisterGiftHelper---onResponse():" + msg);
	        	super.onSuccess(msg);
	        }

	        @Override
	        public void onJsonResponse(JSONObject json) throws JSONException {
	        	boolean status = json.getBoolean("status");
	        	// Only a true status reports point, as a string; a false status sends no result to
	        	// the caller from this method.
	        	if(status)
	        	{
	        	  String	point=json.getString("point");
	        	   notifyResult(point);
	        	}
	            
	    }

	}
}
