/*
 * Requests the bonus total for an accid with a GET request that also carries the app version name.
 * BonusCallback reads the JSON reply and passes the "bonusall" value to the caller when stat is 0,
 * or reports an error otherwise.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusRequest2 {
    public void requestBonus(Context context, String accid, AccountCallback accountCallback) {
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("accid", accid));
        // The version name comes from DeviceUtil and is read from the caller's context.
        arrayList.add(new BasicNameValuePair("appver", DeviceUtil.getVersionName(context)));
        String url = UserUrls.bonusRankUrl;
        HttpGetRequest httpGetRequest = new HttpGetRequest(context.getApplicationContext(), url, arrayList);
        httpGetRequest.execute(new BonusCallback(context.getApplicationContext(), httpGetRequest, accountCallback));
    }

    class BonusCallback extends AuthJsonCallback {

        public BonusCallback(Context context, HttpGetRequest httpGetRequest, AccountCallback accountCallback) {
            super(context, httpGetRequest, accountCallback);
        }

        @Override
        public void onJsonResponse(JSONObject jsonObject) throws JSONException {
            // The whole reply is logged before any field is read.
            Log.e("tag", "history====>" + jsonObject);
            int stat = jsonObject.getInt("stat");
            // Any stat other than 0 calls notifyError, passing neither the stat nor a message.
            if (stat == 0) {
                // With org.json, getString throws JSONException when "bonusall" is missing. That
                // exception leaves onJsonResponse instead of producing a result.
                notifyResult(jsonObject.getString("bonusall"));
                return;
            }
            notifyError();
        }
    }
}
