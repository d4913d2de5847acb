/*
 * Binds a mobile number to an account. login sends the account id, mobile, user type, encrypted
 * password and verification code as a GET to the binding-mobile URL. On stat 0, LoginCallback
 * turns each item of the reply's data array into a LoginInfo keyed by its usertype, and saves them
 * as one AccountInfo through AccountManager with source 8. The current platform is kept unless the
 * stored login is missing or unbound. Any other stat goes to notifyFailure with the server
 * message.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录封装类
 *
 */
public class AccountLoginRequest {

     public void login(Context context, String accid, String mobile, int usertype, String password, String code, AccountCallback callback) {
    	List<NameValuePair> params = new ArrayList<>();
    	params.add(new BasicNameValuePair("accid", accid));
        params.add(new BasicNameValuePair("loginname", mobile));
        params.add(new BasicNameValuePair("usertype", usertype+""));
        // Only the request copy is encrypted; the plain password travels to the callback and is
        // set on the usertype 1 entry.
        params.add(new BasicNameValuePair("password", DeviceUtil.encrypt(password)));
        params.add(new BasicNameValuePair("code", code));
        String loginurl = UserUrls.bindingMobileUrl;
        System.out.println("loginurl="+loginurl);
        HttpGetRequest request = new HttpGetRequest(context, loginurl, params);
        request.execute(new LoginCallback(context, request, usertype, password, callback));
    }

    class LoginCallback extends AuthJsonCallback {

    	/**
    	 * The type requested by this call; it becomes the saved current platform when no bound
    	 * login is stored.
    	 */
    	int usertype;
    	String  password;
        public LoginCallback(Context context, HttpGetRequest request,int usertype, String password, AccountCallback callback) { 
            super(context, request, callback);
            this.usertype =usertype;
            this.password = password;
        }

        @Override
        public void onJsonResponse(JSONObject json) throws JSONException {
            int result = json.getInt("stat");
            // msg is read before stat is tested, so a reply without msg throws on failure replies
            // too.
            String msg = json.getString("msg");
            String accid = "";
            if (result == 0) {
            	 Map<Integer, LoginInfo> accounts = new HashMap<>();
            	 JSONArray jsonArray = json.getJSONArray("data");
                 for(int i = 0; i < jsonArray.length(); i++){
                     JSONObject jo = jsonArray.getJSONObject(i);
                     // Overwritten on each pass, so the saved accid is the last item's, or empty
                     // when data is an empty array.
                     accid = jo.getString("accid");
                     int platform = jo.getInt("usertype");
                     String account = jo.getString("loginname");
                     String binddate  = jo.getString("binddate");
                     String nickname = jo.getString("nickname");
                     int sex = jo.getInt("sex");
                     String email = jo.getString("email");
                     String figureurl = jo.getString("figureurl");
                     LoginInfo info = new LoginInfo(msg, account, nickname, "", false, sex, email, figureurl, "", accid, platform, null, binddate, "");
                     info.setBinding(!TextUtils.isEmpty(binddate));
                     if(platform == 1){
                         info.setPassword(password);
                         info.setRemPwd(false);
                     }
                     // A later item with the same usertype replaces the earlier one.
                     accounts.put(platform, info);
                 }
                 
                // Example: a current platform of 2 with a bound stored login keeps key 2. With no
                // stored login, or an unbound one, key becomes the requested usertype, such as 1.
                int key = AccountManager.getInstance(context).getCurPlatform();
                LoginInfo info=AccountManager.getInstance(context).getLoginInfo(context);
                if(info==null||!info.isBinding()){
                	key = usertype;
                }
                AccountInfo info1=new AccountInfo(accounts, true, key);
                
                info1.setAccid(accid);
                info1.setNeedAutoLogin(true);
                info1.setOnLine(true);
                // The save runs before onComplete, so the caller's completion sees the merged
                // accounts already stored.
                AccountManager.getInstance(context).saveAccountInfo(context, info1, 8);
                onComplete();
            } else {
                notifyFailure(result, msg);
            }
        }
    }
    
}
