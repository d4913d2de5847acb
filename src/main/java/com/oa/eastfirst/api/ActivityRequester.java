/*
 * Sends two kinds of window requests through Retrofit, each stamped with the same identity values:
 * the stored "app_qid" preference, AppConfig.appTypeId, the app version name and the fixed
 * platform "android". fetchActivity fetches activity data from ApiUrls.sWindowUrl and hands the
 * typed result to the caller's handler. postActivity uploads a click log to ApiUrls.sWindowLogUrl
 * with the device IMEI, and its outcome goes to one shared ActivityRequestCallback instead of the
 * caller.
 */
package com.oa.eastfirst.api;

import android.util.Log;

import okhttp3.ResponseBody;

import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.domain.ActivityEntity1;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import retrofit2.Callback;

public class ActivityRequester {
	/**
	 * One callback instance is created per requester and reused by every postActivity call.
	 */
	private Callback<ResponseBody> callback = new ActivityRequestCallback(this);

    public void fetchActivity(Callback<ActivityEntity1> activetiesHandler) {

        String windowUrl = ApiUrls.sWindowUrl;
        // Null is passed on when the preference has never been written.
        String qid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null);
        String apptypeid = AppConfig.appTypeId;
        String ver = DeviceUtil.getVersionName(AppContext.getContext());
        String planform = "android";
        ApiService api = RetrofitClient.create2(ApiService.class);
        Log.e("tag","url==>"+windowUrl+" appqid="+qid+" apptypeid="+apptypeid+" ver="+ver+" plantform="+planform);
        // The request runs asynchronously; success and failure both reach the caller's handler,
        // not the shared callback.
        api.fetchActivity(windowUrl, ver, qid, apptypeid, planform).enqueue
                (activetiesHandler);
    }


	/**
	 * Returns nothing, and the result goes to the shared callback that ignores responses, so
	 * callers cannot tell whether the log reached the server.
	 */
	public void postActivity(String type, String url) {
		String windowLogUrl = ApiUrls.sWindowLogUrl;// 窗口链接点击日志上报接口
		String qid = PreferenceUtil
				.getString(AppContext.getContext(), "app_qid", (String) null);
		String apptypeid = AppConfig.appTypeId;
		String ver = DeviceUtil.getVersionName(AppContext.getContext());
		String platform = "android";
        String ime = DeviceUtil.getImei(AppContext.getContext());
		ApiService api = RetrofitClient.create2(ApiService.class);
		api.fetchShareLink(windowLogUrl,ime,ver,qid,apptypeid,platform,url,type).enqueue(callback);
	}
	
}
