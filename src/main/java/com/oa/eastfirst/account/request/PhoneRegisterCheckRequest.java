/*
 * Asks the user service whether a phone number already has an account. The answer reaches the
 * caller's AccountCallback as a RegisterStatus.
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

public class PhoneRegisterCheckRequest {
	public void checkRegistered(Context context, String phone, AccountCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accountname", phone));
        String url = UserUrls.checkUserUrl;
        System.out.println("verifyphoneisregister_url="+url);
        HttpGetRequest request = new HttpGetRequest(context,url, params);
        request.execute(new RegisterCheckCallback(context, request, callback));

    }

    /**
     * The value passed to notifyResult: stat 0 maps to UNREGISTER and stat 1 to REGISTERED.
     */
    public enum RegisterStatus {
        UNREGISTER, REGISTERED
    }

    class RegisterCheckCallback extends AuthJsonCallback {
        public RegisterCheckCallback(Context context, HttpGetRequest request, AccountCallback callback) {
            super(context, request, callback);
        }

        @Override
        public void onJsonResponse(JSONObject json) throws JSONException {
            int result = json.getInt("stat");
            if (result == 0) {
                notifyResult(RegisterStatus.UNREGISTER);
            } else if (result == 1) {
                notifyResult(RegisterStatus.REGISTERED);
            } else {
                // Any other stat, such as 2 or -1, goes to notifyError with the raw code, and no
                // status result is sent.
                notifyError(result);
            }
        }
    }
}
