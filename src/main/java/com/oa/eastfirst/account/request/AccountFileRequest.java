/*
 * Posts the given accid as the only form field to the first-login URL from ApiUrls, and hands the
 * reply to a DefaultCallback.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.http.DefaultCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountFileRequest {
    public void requestAccountFile(Context context, String accid) {
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("accid", accid));
        String url = ApiUrls.firstLoginUrl;
        // The poster gets the caller's context, while the callback is built from the application
        // context and given the same URL.
        new CommentPoster(context, url, arrayList).post(new DefaultCallback(context.getApplicationContext(), url));
    }
}
