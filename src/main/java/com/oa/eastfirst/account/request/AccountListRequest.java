/*
 * Fetches the accounts linked to an accid with a GET request and turns the JSON reply into
 * LoginInfo entries keyed by user type. requestAccountList builds the request and an
 * AccountListCallback that carries the request type. For stat 0 and a type other than -1, the
 * callback saves the entries as the current AccountInfo through AccountManager, notifies
 * listeners, requests a bonus and completes; for -1 it returns the map. Stat 1 yields an empty map
 * and any other stat reports an error. Unless the type is -1, both of those cases also send
 * account event 12.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountListRequest {
    /**
     * Both the request and its callback use the application context, so the passed context is
     * needed only to reach it.
     */
    public void requestAccountList(Context context, String accid, int requestType, AccountCallback accountCallback) {
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("accid", accid));
        String url = UserUrls.accountsByUidUrl;
        HttpGetRequest httpGetRequest = new HttpGetRequest(context.getApplicationContext(), url, arrayList);
        httpGetRequest.execute(new AccountListCallback(context.getApplicationContext(), httpGetRequest, accountCallback, requestType));
    }

    class AccountListCallback extends AuthJsonCallback {
        /**
         * Passed through from requestAccountList; the value -1 turns every branch into a plain
         * report with no side effects on AccountManager.
         */
        int requestType;

        public AccountListCallback(Context context, HttpGetRequest httpGetRequest, AccountCallback accountCallback, int requestType) {
            super(context, httpGetRequest, accountCallback);
            this.requestType = requestType;
        }

        @Override
        public void onJsonResponse(JSONObject jsonObject) throws JSONException {
            int stat = jsonObject.getInt("stat");
            if (stat == 0) {
                LoginInfo curInfo;
                String msg = jsonObject.getString("msg");
                Map<Integer, LoginInfo> infoMap = new HashMap();
                JSONArray data = jsonObject.getJSONArray("data");
                // The accid stored in each entry comes from AccountManager, not from the accid
                // that was sent in the request.
                String accid = AccountManager.getInstance(this.context).getAccid();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    int userType = item.getInt("usertype");
                    String loginName = item.getString("loginname");
                    String bindDate = item.getString("binddate");
                    String nickName = item.getString("nickname");
                    String headPic = item.getString("figureurl");
                    LoginInfo loginInfo = new LoginInfo(msg, loginName, nickName, "", false, 0, "", headPic, "", accid, userType, null, bindDate, "");
                    // An entry counts as bound exactly when its binddate is non-empty.
                    loginInfo.setBinding(!TextUtils.isEmpty(bindDate));
                    // Items are keyed by usertype, so a later item with the same usertype replaces
                    // an earlier one. For example, two items with usertype 2 leave only the
                    // second.
                    infoMap.put(userType, loginInfo);
                }
                // a request type of -1 only reports the bound accounts
                if (this.requestType != -1) {
                    AccountInfo accountInfo = new AccountInfo(infoMap, true, this.requestType);
                    accountInfo.setAccid(accid);
                    accountInfo.setNeedAutoLogin(true);
                    accountInfo.setOnLine(true);
                    AccountManager.getInstance(this.context).saveAccountInfo(this.context, accountInfo, 0);
                    AccountManager.getInstance(this.context).notifyAccountChanged(this.context);
                    // The login info is read back from AccountManager after the save, so the bonus
                    // request sees the newly stored account.
                    curInfo = AccountManager.getInstance(this.context).getLoginInfo(this.context);
                    new BonusRequest().requestBonus(AppContext.getContext(), curInfo, true);
                    // This branch ends with onComplete instead of notifyResult, so the caller
                    // never receives the map here.
                    onComplete();
                    return;
                }
                notifyResult(infoMap);
            } else if (stat == 1) {
                // Stat 1 is reported as having no linked accounts, which means an empty map rather
                // than an error.
                notifyResult(new HashMap());
                if (this.requestType != -1) {
                    AccountManager.getInstance(AppContext.getContext()).notifyAccountEvent(AppContext.getContext(), 12);
                }
            } else {
                // The account event is sent before the error is passed to the caller.
                if (this.requestType != -1) {
                    AccountManager.getInstance(AppContext.getContext()).notifyAccountEvent(AppContext.getContext(), 12);
                }
                notifyError(stat);
            }
        }
    }
}
