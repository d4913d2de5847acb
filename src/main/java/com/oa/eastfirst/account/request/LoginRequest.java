/*
 * Handles two sign-in paths against the user service. login sends the account name, encrypted
 * password and app version as a GET to the login URL. On stat 0, LoginCallback builds one
 * LoginInfo per reply item keyed by usertype and saves an AccountInfo whose current platform is 1.
 * It then announces the change, starts a bonus request and reports the accid. requestLogin sends a
 * third-party profile to the binding URL, and BindingCallback saves the returned bound accounts
 * under the requested type and login source. Failures reach the caller through notifyFailure with
 * the server stat and message.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContext;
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
        // Only the request copy is encrypted; the plain password goes to the callback so it can be
        // stored.
        params.add(new BasicNameValuePair("password", DeviceUtil.encrypt(password)));
        params.add(new BasicNameValuePair("appver", DeviceUtil.getVersionName(context)));
        String loginurl = UserUrls.otherLoginUrl;
        HttpGetRequest request = new HttpGetRequest(context, loginurl, params);
        request.execute(new LoginCallback(context, request, callback, password, savePassword));
    }

    class LoginCallback extends AuthJsonCallback{
    	
    	/**
    	 * The plain password and the remember flag from the caller; only the usertype 1 entry
    	 * receives them.
    	 */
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
            // Both carry values out of the loop: accid ends as the last item's, and isbind is
            // decided by the usertype 1 item.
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
                    // logincnt is optional. When it is absent it counts as 0, so isbind stays
                    // false and no account-file request follows.
                    int logincnt = jo.has("logincnt") ? jo.getInt("logincnt") : 0;
                    LoginInfo info = new LoginInfo(msg, account, nickname, "", false, sex, email, figureurl, "", accid, platform, null, binddate, "");
                    info.setBinding(!TextUtils.isEmpty(binddate));
                    if(platform == 1){
                        info.setPassword(password);
                        info.setRemPwd(rempassword);
                        // only the account login (usertype 1) decides the binding request
                        isbind = logincnt == 1;
                    }
                    accounts.put(platform, info);
                }
                // Unlike the binding callbacks, this path always sets the current platform to 1.
                AccountInfo info=new AccountInfo(accounts, true, 1);
                info.setAccid(accid);
                info.setNeedAutoLogin(true);
                info.setOnLine(true);
                // The account-file request starts before the account info is saved.
                if(isbind){
                    AccountFileRequest accountFileRequest = new AccountFileRequest();
                    accountFileRequest.requestAccountFile(context,accid);
                }
                // Saved with source 0. notifyAccountChanged runs right after, so listeners hear
                // about the new accounts before the bonus request starts.
                AccountManager.getInstance(context).saveAccountInfo(context, info, 0);
                AccountManager.getInstance(context).notifyAccountChanged(context);
                // Read back from AccountManager after the save, so the bonus request gets what the
                // manager now holds rather than an entry built in this loop.
                LoginInfo mLoginInfo = AccountManager.getInstance(context).getLoginInfo(context);
                BonusRequest bonusRequest = new BonusRequest();
                bonusRequest.requestBonus(AppContext.getContext(), mLoginInfo, true);
                // onComplete runs before notifyResult, so a caller using both sees completion
                // first and then the accid.
                onComplete();
                notifyResult(accid);
            } else {
            	// Account event 12 is sent on every nonzero stat before the failure reaches the
            	// caller.
            	AccountManager.getInstance(AppContext.getContext()).notifyAccountEvent(AppContext.getContext(), 12);
            	Log.e("tag", "=========>"+result);
                notifyFailure(result, msg);
            }
        }
    }
    

    /**
     * extraInfo and extraData are not sent; only six fields go in the query.
     */
    public void requestLogin(Context context, String accid, String loginName, int userType, String nickName, String figureUrl, int sex, String extraInfo, String extraData, AccountCallback accountCallback, int loginSource) {
        List arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("accid", accid));
        arrayList.add(new BasicNameValuePair("loginname", loginName));
        // Numbers are sent as decimal strings: usertype 2 becomes "2".
        arrayList.add(new BasicNameValuePair("usertype", userType + ""));
        arrayList.add(new BasicNameValuePair("nickname", nickName));
        arrayList.add(new BasicNameValuePair("figureurl", figureUrl));
        arrayList.add(new BasicNameValuePair("sex", sex + ""));
        String url = UserUrls.bindingUrl;
        System.out.println("loginurl=" + url);
        HttpGetRequest httpGetRequest = new HttpGetRequest(context, url, arrayList);
        // The callback keeps the requested userType and loginSource, which decide how the reply is
        // saved.
        httpGetRequest.execute(new BindingCallback(context.getApplicationContext(), httpGetRequest, userType, accountCallback, loginSource));
    }

    class BindingCallback extends AuthJsonCallback {
        /**
         * The requested type. It becomes the saved current platform unless loginSource is 8, which
         * restores the prior platform.
         */
        int userType;

        /**
         * The source passed to saveAccountInfo; the value 8 also merges in the current login
         * entry.
         */
        int loginSource;

        public BindingCallback(Context context, HttpGetRequest request, int userType, AccountCallback accountCallback, int loginSource) {
            super(context, request, accountCallback);
            this.userType = userType;
            this.loginSource = loginSource;
        }

        @Override
        public void onJsonResponse(JSONObject jsonObject) throws JSONException {
            int stat = jsonObject.getInt("stat");
            // msg is read before stat is checked, so a reply without msg throws even when the stat
            // is an error.
            String msg = jsonObject.getString("msg");
            if (stat == 0) {
                String accid = "";
                Map infoMap = new HashMap();
                JSONArray data = jsonObject.getJSONArray("data");
                // Each bound account becomes one entry keyed by its usertype. A repeated usertype
                // overwrites the earlier entry, and accid ends as the last item's.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    accid = item.getString("accid");
                    int itemUserType = item.getInt("usertype");
                    String loginName = item.getString("loginname");
                    String bindedDate = item.getString("binddate");
                    String nickName = item.getString("nickname");
                    int sex = item.getInt("sex");
                    String email = item.getString("email");
                    String userHeadImg = item.getString("figureurl");
                    LoginInfo loginInfo = new LoginInfo(msg, loginName, nickName, "", false, sex, email, userHeadImg, "", accid, itemUserType, null, bindedDate, "");
                    if (itemUserType == 1) {
                        // keep the locally stored password for this account type
                        LoginInfo local = AccountManager.getInstance(this.context).getLoginInfo(this.context);
                        // Requires stored login info. The password is copied only when the local
                        // entry is also platform 1.
                        if (local.getPlatform() == 1) {
                            String password = local.getPassword();
                            boolean remPwd = local.isRemPwd();
                            loginInfo.setPassword(password);
                            loginInfo.setRemPwd(remPwd);
                        }
                    }
                    loginInfo.setBinding(true);
                    infoMap.put(itemUserType, loginInfo);
                }
                // Read before anything is saved, so curType is the platform in use before this
                // binding.
                int curType = AccountManager.getInstance(this.context).getCurPlatform();
                AccountInfo accountInfo = new AccountInfo(infoMap, true, this.userType);
                // Source 8 also keeps the current login entry and platform. It marks that entry
                // bound when its platform matches the requested type, and starts an account sync
                // for the returned accid.
                if (this.loginSource == 8) {
                    LoginInfo curInfo = AccountManager.getInstance(this.context).getLoginInfo(this.context);
                    if (curType == this.userType) {
                        curInfo.setBinding(true);
                    }
                    accountInfo.putLoginInfo(curInfo);
                    accountInfo.setCurPlatform(curType);
                    new AccountSyncRequest().requestAccountSync(this.context, accid);
                }
                // accid is the last data item's, or empty when data is empty.
                accountInfo.setAccid(accid);
                accountInfo.setNeedAutoLogin(true);
                accountInfo.setOnLine(true);
                // Saves before onComplete, so the caller sees the new account state.
                AccountManager.getInstance(this.context).saveAccountInfo(this.context, accountInfo, this.loginSource);
                onComplete();
                return;
            }
            // Any nonzero stat goes to onError with the server message.
            notifyFailure(stat, msg);
        }
    }
}
