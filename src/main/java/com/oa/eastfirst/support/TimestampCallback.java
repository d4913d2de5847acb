/*
 * Completes fetchSignedUrl. A timestamp in the body is signed, an empty body gives "", and a
 * failed call signs with timestamp 0. Each path calls onUrlReceived once.
 */
package com.oa.eastfirst.support;

import com.oa.eastfirst.callback.UrlCallback;
import com.oa.eastfirst.domain.bean.TimestampInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TimestampCallback implements Callback<TimestampInfo> {
    final SignedUrlBuilder owner;
    final String url;
    final UrlCallback callback;

    TimestampCallback(SignedUrlBuilder signedUrlBuilder, String url, UrlCallback callback) {
        owner = signedUrlBuilder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<TimestampInfo> call, Response<TimestampInfo> response) {
        String signedUrl;
        // Retrofit returns a null body for an unsuccessful HTTP status, so such responses give an
        // empty URL.
        TimestampInfo info = response.body();
        if (info != null) {
            signedUrl = owner.buildSignedUrl(url, info.getTimestamp());
        } else {
            signedUrl = "";
        }
        callback.onUrlReceived(signedUrl);
    }

    @Override
    public void onFailure(Call<TimestampInfo> call, Throwable t) {
        String signedUrl = owner.buildSignedUrl(url, 0);
        callback.onUrlReceived(signedUrl);
    }
}
