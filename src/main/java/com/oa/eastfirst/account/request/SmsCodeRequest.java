/*
 * Asks the server to send an SMS verification code to a mobile number for a given request type,
 * posting both through CommentPoster. The reply's boolean "status" decides the outcome. True
 * completes the caller's callback; false passes the server's numeric "error_code" to notifyError.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.net.JsonResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求获取短信验证码
 */
public class SmsCodeRequest {
	
	public void requestSmsCode(Context context, String mobile, String type,
	        AccountCallback requestCallback){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("type", type));
		String url = UserUrls.makeCodeUrl;
		System.out.println("getsmscode_url="+url);
		CommentPoster commentPoster = new CommentPoster(context, url, params);
		commentPoster.post(new SmsCodeCallback(context, requestCallback));
	}
	
	class SmsCodeCallback extends JsonResponseHandler{
		public SmsCodeCallback(Context ctx, AccountCallback callback) {
			super(ctx, callback);
		}

		@Override
        public void onJsonResponse(JSONObject content) throws JSONException {
			boolean status = content.getBoolean("status");
			if(status){
				onComplete();
			}else{
				// error_code is read only on failure, so a successful reply need not carry it; a
				// missing "status" throws JSONException.
				int errCode = content.getInt("error_code");
				notifyError(errCode);
			}
        }
	}
}
