/*
 * Sends an asynchronous request to ApiUrls.firstAccurateOrderUrl with the logged-in user's accid,
 * and passes the parsed SimpleHttpResposeEntity or the failure to the caller's Retrofit callback.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;

public class AccountRequester {
    public void requestAccount(Context context, Callback<SimpleHttpResposeEntity> callback) {
        String url = ApiUrls.firstAccurateOrderUrl;

        AccountManager manager = AccountManager.getInstance(context);
        // Stays null when no user is logged in, and the request is still sent with a null accid.
        String accid = null;
        if (manager.isLoggedIn()) {
            accid = manager.getAccid();
        }

        ApiService service = RetrofitClient.create2(ApiService.class);

        Log.e("tag", "getR===>" + url + " accid==>" + accid);
        // This parameter list only feeds LogUtils.logParams; the call below is given url and accid
        // directly.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", accid));
        LogUtils.logParams(url, params);

        Call<SimpleHttpResposeEntity> call = service.fetchSimpleByAccount(url, accid);
        call.enqueue(callback);
    }
}
