/*
 * Handles the reply to the read-news task report. It parses err_code from the JSON with Gson,
 * reposts the same report through AccountReporter when the code is negative, and adds one to a
 * per-account read counter in preferences when the code is 0.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.FileDownloadCallback;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.PreferenceUtil;

public class ReadNewsTaskCallback extends FileDownloadCallback{
	
	/**
	 * Counts reposts for this instance. The same object is passed on each repost, so negative
	 * codes get at most three retries, four posts in all.
	 */
	private int retryCount = 0;
	public ReadNewsTaskCallback(Context context) {
		super(context);
	}

	@Override
	public void onResult(String msg) {
		LogUtils.d(ApiUrls.readNewsTaskUrl +"  onResponse:"+msg);
		try {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			SimpleHttpResposeEntity entity = gson.fromJson(msg, SimpleHttpResposeEntity.class);
			if (null == entity)
				return;
			String errCode = entity.getErr_code();
			if (null == errCode)
				return;
			// A non-numeric code throws here and the catch below drops the reply. Positive codes
			// change nothing.
			int status = Integer.valueOf(errCode);
			if(status < 0 && (retryCount<3)){
				retryCount++;
				LogUtils.d(ApiUrls.readNewsTaskUrl +" Retry： RetryCount = "+retryCount);
				AccountReporter.postAccountInfo(ApiUrls.readNewsTaskUrl,this);
			}else if(status == 0){
				String accountid = AccountManager.getInstance(AppContext.getContext()).getAccid();
				// The key is "read_count" followed by the accid, so each account keeps its own
				// count starting from 0.
				String keyreadcount = "read_count"+accountid;
				int readnewscount = PreferenceUtil.getInt(AppContext.getContext(), keyreadcount, 0)+1;
				PreferenceUtil.putInt(AppContext.getContext(), keyreadcount, readnewscount);
			}
		} catch (Exception e) {
		}
	}
}
