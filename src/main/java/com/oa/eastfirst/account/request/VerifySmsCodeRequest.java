/*
 * Posts a mobile number, the request type and the SMS code the user entered through CommentPoster,
 * so the server can check the code. A true "status" completes the caller's callback; false passes
 * the numeric "error_code" to notifyError.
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
 * 校对短信验证码和发送手机号
 */
public class VerifySmsCodeRequest {
	
	public void verifySmsCode(Context context, String mobile, String type, String code,
			AccountCallback requestCallback){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("code", code));
		String url = UserUrls.checkCodeUrl;
		CommentPoster commentPoster = new CommentPoster(context, url, params);
		commentPoster.post(new VerifySmsCodeCallback(context, requestCallback));
	}
	
	class VerifySmsCodeCallback extends JsonResponseHandler{
		public VerifySmsCodeCallback(Context ctx, AccountCallback callback) {
			super(ctx, callback);
		}

		@Override
        public void onJsonResponse(JSONObject content) throws JSONException {
			// A missing "status" throws JSONException; error_code is required only when status is
			// false.
			boolean status = content.getBoolean("status");
			if(status){
				onComplete();
			}else{
				int errCode = content.getInt("error_code");
				notifyError(errCode);
			}
        }
	}
}
