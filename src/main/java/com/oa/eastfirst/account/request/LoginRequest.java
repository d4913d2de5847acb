package com.oa.eastfirst.account.request;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.net.AuthJsonCallback;
import com.oa.eastfirst.account.net.HttpGetRequest;
import com.oa.eastfirst.account.net.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.AppVersionUtils;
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
 * 登录操作
 */
public class LoginRequest {

    public void login(Context context, String account, String password, boolean savePassword, AccountCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("loginname", account));
        params.add(new BasicNameValuePair("password", DeviceUtil.encrypt(password)));
        params.add(new BasicNameValuePair("appver", AppVersionUtils.getVersion(context)));
        String loginurl = UserUrls.otherLoginUrl;
        HttpGetRequest request = new HttpGetRequest(context, loginurl, params);
        request.execute(new LoginCallback(context, request, callback, password, savePassword));
    }

    class LoginCallback extends AuthJsonCallback{
    	
    	String password;
    	boolean rempassword;
    			
        public LoginCallback(Context context, HttpGetRequest request, AccountCallback callback, String password, boolean rempassword) { 
            super(context, request, callback);
            this.password = password;
            this.rempassword = rempassword;
        }

        @Override
        public void onJsonResponse(JSONObject json) throws JSONException {
        	Log.e("first","login==>"+ json);
            int result = json.getInt("stat");
            String msg = json.getString("msg");
            String accid="";
            boolean isbind = false;
            if (result == 0) {
                Map<Integer, LoginInfo> accounts = new HashMap<>();
                JSONArray jsonArray = json.getJSONArray("data");
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jo = jsonArray.getJSONObject(i);
                    accid = jo.getString("accid");
                    int platform = jo.getInt("usertype");
                    String account = jo.getString("loginname");
                    String binddate  = jo.getString("binddate");
                    String nickname = jo.getString("nickname");
                    int sex = jo.getInt("sex");
                    String email = jo.getString("email");
                    String figureurl = jo.getString("figureurl");
                    jo.getInt("bonus");
                    int logincnt = jo.has("logincnt") ? jo.getInt("logincnt") : 0;
                    LoginInfo info = new LoginInfo(msg, account, nickname, "", false, sex, email, figureurl, "", accid, platform, null, binddate, "");
                    if(platform == 1){
                        info.setPassword(password);
                        info.setRemPwd(rempassword);
                        // only the account login (usertype 1) decides the binding request
                        isbind = logincnt == 1;
                    }
                    accounts.put(platform, info);
                }
                AccountInfo info=new AccountInfo(accounts, true, 1);
                info.setAccid(accid);
                info.setNeedAutoLogin(true);
                info.setOnLine(true);
                if(isbind){
                    AccountFileRequest accountFileRequest = new AccountFileRequest();
                    accountFileRequest.requestAccountFile(mContext,accid);
                }
                AccountManager.getInstance(mContext).saveAccountInfo(mContext, info, 0);
                AccountManager.getInstance(mContext).notifyAccountChanged(mContext);
                LoginInfo mLoginInfo = AccountManager.getInstance(mContext).getLoginInfo(mContext);
                BonusRequest bonusRequest = new BonusRequest();
                bonusRequest.requestBonus(AppContext.getContext(), mLoginInfo, true);
                notifyDone();
                notifyResult(accid);
            } else {
            	AccountManager.getInstance(AppContext.getContext()).notifyLoginState(AppContext.getContext(), 12);
            	Log.e("tag", "=========>"+result);
                notifyFailure(result, msg);
            }
        }
    }
    
}
