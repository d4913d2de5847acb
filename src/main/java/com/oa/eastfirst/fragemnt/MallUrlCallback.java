/*
 * Receives the mall URL, stores it on the fragment and copies it to the clipboard. It then appends
 * a Base64-encoded filter built from the OS, the app version and a shortened qid, and loads the
 * result in the web view. The receive time is saved under lastMallUrl.
 */
package com.oa.eastfirst.fragemnt;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.oa.eastfirst.callback.UrlCallback;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.DeviceUtil;

/**
 * 收到 URL 回调
 */
class MallUrlCallback implements UrlCallback {

    final WebMallFragment fragment;

    MallUrlCallback(WebMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUrlReceived(String url) {
        Log.e("MallDebug", "refreshMall===>");
        fragment.url = url;
        String qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null);
        // A qid longer than six characters loses its last six, so a 10-character qid keeps its
        // first 4. A shorter qid is kept as is, and a null one becomes the text "null" in the
        // string below.
        if (!TextUtils.isEmpty(qid) && qid.length() > 6) {
            qid = qid.substring(0, qid.length() - 6);
        }
        String onlyUrl = "os=Android&ver=" + DeviceUtil.getVersionName(AppContext.getContext()) + "&qid=" + qid;
        // NO_WRAP keeps the Base64 text on one line, so no line breaks end up in the URL.
        String result = Base64.encodeToString(onlyUrl.getBytes(), Base64.NO_WRAP);
        PreferenceUtil.putLong(fragment.getActivity(), "lastMallUrl", System.currentTimeMillis());

        // The clipboard gets the URL as received, before the rurl parameter is appended.
        fragment.copyToClipboard(fragment.getActivity(), fragment.url);
        fragment.url = fragment.url + "&rurl=/Activit_area/?filter=" + result;
        // With no web view, the finished URL is only kept in fragment.url.
        if (fragment.webView != null) {
            fragment.webView.loadUrl(fragment.url);
        }
    }
}
