/*
 * Resets an account password by phone number and verification code. resetPassword sends the phone,
 * encrypted new password and code as a GET to the reset URL. On stat 0, ResetPwdCallback saves a
 * LoginInfo for that phone through AccountManager with source 5 and then calls onComplete. Any
 * other stat goes to notifyError.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 *
 */
public class PushDialogListener {

    public void resetPassword(Context context, String phone, String password, String code,
                              AccountCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accountname", phone));
        // The request carries the encrypted form, while the callback keeps the plain text for the
        // stored entry.
        params.add(new BasicNameValuePair("newpwd", DeviceUtil.encrypt(password)));
        params.add(new BasicNameValuePair("code", code));
        String url = UserUrls.resetPwdUrl;
        HttpGetRequest request = new HttpGetRequest(context, url, params);
        request.execute(new ResetPwdCallback(context, request, phone, password, callback));
    }

    class ResetPwdCallback extends AuthJsonCallback {

        private String accountName;
        /**
         * The plain new password, set on the saved entry.
         */
        private String newPwd;

        public ResetPwdCallback(Context context, HttpGetRequest request, String accountName, String password,
                                AccountCallback callback) {
            super(context, request, callback);
            this.accountName = accountName;
            this.newPwd = password;
        }

        @Override
        public void onJsonResponse(JSONObject json) throws JSONException {
            int status = json.getInt("stat");
            if (status == 0) {
            	// A new entry where only account, password, platform 1 and remember-off are set.
            	// Every other field keeps whatever the no-argument LoginInfo constructor gives.
            	LoginInfo info=new LoginInfo();
            	info.setAccount(accountName);
            	info.setPassword(newPwd);
            	info.setPlatform(1);
            	info.setRemPwd(false);
            	
            	AccountManager.getInstance(context).saveLoginInfo(context, info, 5);
                onComplete();
            } else {
                notifyError(status);
            }
        }

    }

}
