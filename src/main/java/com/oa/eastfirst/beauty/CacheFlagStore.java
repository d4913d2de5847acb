/*
 * Keeps a comma-joined string of urls per storage key through CacheUtil, e.g. "u1,u2". isCached
 * splits that string and looks for an exact match, and addToCache appends only urls that are not
 * yet present.
 */
package com.oa.eastfirst.beauty;

import android.text.TextUtils;

import com.oa.eastfirst.account.request.ClientParams;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;

import java.util.Arrays;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 赞/踩标记：每个 key 下存一串逗号分隔的 url；sendRequest 把赞或踩报给服务器。
 */
public class CacheFlagStore {

    public boolean isCached(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String cache = CacheUtil.getString(AppContext.getContext(), key, "");
        // An empty store splits into a single empty entry, which a non-empty url never matches, so
        // the result is false.
        return Arrays.asList(cache.split(",")).contains(url);
    }

    public void addToCache(String url, String key) {
        if (TextUtils.isEmpty(url) || isCached(url, key)) {
            return;
        }
        String cache = CacheUtil.getString(AppContext.getContext(), key, "");
        // The first url is stored alone and later ones after a comma, so "u1" becomes "u1,u2" and
        // never gets a leading comma.
        CacheUtil.putString(AppContext.getContext(), key, TextUtils.isEmpty(cache) ? url : cache + "," + url);
    }

    /**
     * The reply is not read.
     */
    public void sendRequest(String url, String rowkey) {
        Call<ResponseBody> call = RetrofitClient.createWithoutConverter(ApiService.class)
                .reportRow(url, rowkey, ClientParams.getClientInfo());
        // The call runs asynchronously; both callbacks are empty, so a failed report leaves no
        // trace.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
