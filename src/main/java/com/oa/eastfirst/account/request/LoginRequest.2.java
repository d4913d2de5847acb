package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {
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
        httpGetRequest.execute(new LoginCallback(context.getApplicationContext(), httpGetRequest, userType, accountCallback, loginSource));
    }

    class LoginCallback extends AuthJsonCallback {
        int userType;

        int loginSource;

        public LoginCallback(Context context, HttpGetRequest request, int userType, AccountCallback accountCallback, int loginSource) {
            super(context, request, accountCallback);
            this.userType = userType;
            this.loginSource = loginSource;
        }

        @Override
        public void handleJson(JSONObject jsonObject) throws JSONException {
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
            onError(stat, msg);
        }
    }
}
