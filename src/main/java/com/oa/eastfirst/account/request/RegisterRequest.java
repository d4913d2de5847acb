/*
 * Registers a phone account. register sends the phone, encrypted password, nickname, sex, code and
 * app version as a GET to the register URL. On stat 0, RegisterCallback saves a LoginInfo built
 * from the phone, nickname and sex with platform 1 through AccountManager using source 1, then
 * calls onComplete. Other stats go to notifyError with the raw code.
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
 * 申请注册解析
 *
 */
public class RegisterRequest {

    public void register(Context context, String phone, String code, int sex, String nickname, String password, AccountCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
    	params.add(new BasicNameValuePair("accountname", phone));
        params.add(new BasicNameValuePair("password", DeviceUtil.encrypt(password)));
        params.add(new BasicNameValuePair("nickname", nickname));
        // sex is sent as its decimal string, so 1 becomes "1".
        params.add(new BasicNameValuePair("sex", ""+sex));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("appver", DeviceUtil.getVersionName(context)));
        String url = UserUrls.registerUrl;
        HttpGetRequest request = new HttpGetRequest(context, url, params);
        request.execute(new RegisterCallback(context, request, phone, nickname, password, sex, callback));
    }

    class RegisterCallback extends AuthJsonCallback{
    	
    	private String nickname;
    	private int sex; 
    	/**
    	 * The phone number given to register, used as the account name of the saved entry.
    	 */
    	private String accountName;
        public RegisterCallback(Context context, HttpGetRequest request, String accountName, String nickname, String password, int sex, AccountCallback callback) {
            super(context, request, callback);
            this.accountName = accountName;
            this.nickname = nickname;
            this.sex = sex;
        }
        @Override
        public void onJsonResponse(JSONObject json) throws JSONException {
            int result = json.getInt("stat");
            if (result == 0) {
    		    // Built from the account name, nickname and sex; empty strings and false fill the
    		    // other constructor arguments.
    		    LoginInfo info=new LoginInfo(accountName, "", nickname, "", sex, false);
    		    info.setPlatform(1);
                // Source 1 is passed to saveLoginInfo, and onComplete runs only after the save.
                AccountManager.getInstance(context).saveLoginInfo(context, info, 1);
                onComplete();
            } else {
                notifyError(result);
            }
        }
    }
    
}
