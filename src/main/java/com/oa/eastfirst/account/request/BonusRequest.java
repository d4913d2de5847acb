/*
 * Reads the bonus figures for one accid with a GET to UserUrls.bonusReadUrl. It writes them into
 * the current platform's LoginInfo through AccountManager.saveLoginInfo. BonusCallback has no
 * listener, so failures and unexpected replies change nothing.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取账号的积分（bonus、yesterdaybonus），存回当前登录信息；notify 为 true 时总通知用户页刷新，
 * 为 false 时（用户页自己来读，已画出旧值）积分有变才通知。
 */
public class BonusRequest {

    public void requestBonus(Context context, LoginInfo loginInfo, boolean notify) {
        if (loginInfo == null) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", loginInfo.getAccid()));
        // The application context is used for both the request and the callback, so the pending
        // request does not reference an Activity.
        HttpGetRequest request = new HttpGetRequest(context.getApplicationContext(), UserUrls.bonusReadUrl, params);
        request.execute(new BonusCallback(context.getApplicationContext(), request, notify));
    }

    class BonusCallback extends AuthJsonCallback {
        boolean notify;

        BonusCallback(Context context, HttpGetRequest request, boolean notify) {
            super(context, request, null);
            this.notify = notify;
        }

        @Override
        public void onJsonResponse(JSONObject json) throws JSONException {
            // Any stat other than 0 is ignored; a missing stat throws, which ends in notifyError
            // with no listener to tell.
            if (json.getInt("stat") != 0) {
                return;
            }
            AccountManager manager = AccountManager.getInstance(context);
            LoginInfo info = manager.getLoginInfo(context);
            if (info != null) {
                long old = info.getBonus();
                // A missing field keeps the old value.
                info.setBonus(json.optLong("bonus", info.getBonus()));
                info.setYesterdaybonus(json.optLong("yesterdaybonus", info.getYesterdaybonus()));
                // Code 3 is sent when notify is set or the bonus changed, e.g. from 120 to 150; -1
                // saves without a notice.
                manager.saveLoginInfo(context, info, notify || info.getBonus() != old ? 3 : -1);
            }
        }
    }
}
