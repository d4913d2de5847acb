/*
 * Posts the accid to the bind-task URL and hands the reply to a DefaultCallback built from the
 * application context.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.http.DefaultCallback;
import com.oa.eastfirst.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountSyncRequest {
    public void requestAccountSync(Context context, String accid) {
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("accid", accid));
        String url = ApiUrls.bindTheTaskUrl;
        CommentPoster commentPoster = new CommentPoster(context, url, arrayList);
        // The fields are logged after the poster is built and before post, so the log shows the
        // same list that is sent.
        LogUtils.logParams(url, arrayList);
        commentPoster.post(new DefaultCallback(context.getApplicationContext(), url));
    }
}
