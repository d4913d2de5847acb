/*
 * Reports a push message id to the stats URL. The device id and mid are added first, then
 * appendCommonParams from CommonParamsRequest adds the shared fields. The list is posted with a
 * DefaultCallback, so no callback of the caller sees the reply.
 */
package com.oa.eastfirst.account.request;

import com.oa.eastfirst.util.DeviceUtil;
import android.content.Context;

import com.oa.eastfirst.account.http.CommentPoster;
import com.oa.eastfirst.account.http.DefaultCallback;
import com.oa.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MipushStatRequest extends CommonParamsRequest {

	public void requestMipushStat(Context context, String mid) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ime", DeviceUtil.getDeviceId()));
        params.add(new BasicNameValuePair("mid", mid));
        appendCommonParams(context, params);
        String url = ApiUrls.mipushStatUrl;
        CommentPoster poster = new CommentPoster(context, url, params);
        poster.post(new  DefaultCallback(context));
        
    }
}
