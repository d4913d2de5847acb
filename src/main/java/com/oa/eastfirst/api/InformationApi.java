/*
 * Builds and sends the news-feed requests: two list fetches and a click report through the
 * Retrofit ApiService, plus reads and writes of cached InformationEntity objects through
 * CacheStore. Each fetch gathers device, network, configuration and account values at call time.
 * It passes them with the caller's paging arguments to ApiService and enqueues the call, so the
 * callback receives the result asynchronously. Cache writes go to ThreadUtil as a CacheSaveTask,
 * while cache reads run on the calling thread.
 */
package com.oa.eastfirst.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import okhttp3.ResponseBody;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceInfo;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.ThreadUtil;
import com.oa.eastfirst.util.helper.CacheHolder;
import com.cyralin.common.utils.CacheStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;

public class InformationApi {

    /**
     * The topid, btime and etime paging arguments are forwarded unchanged; argvalue is passed next
     * to requestType as its accompanying value.
     */
    public void fetchInformation(Context context, Callback<InformationEntity> callback,
                                 String requestType, String argvalue, String topid, String btime,String etime){
        String url = ApiUrls.newsUrl;
        // requestType must not be null. Lowercasing makes "Top" and "top" send the same value.
        requestType=requestType.toLowerCase();
        String softName = ConfigInitializer.appName;
        String softId = ConfigInitializer.appId;
        String osName = "Android" + DeviceUtil.getOsVersion();
        String deviceId = DeviceUtil.getImei(context);
        String macAddr = DeviceUtil.getMacAddress(context);
        String ipAddr = DeviceUtil.getIpAddress(context);
        String qid = PreferenceUtil.get(AppContext.getContext(), "app_qid", (String) null);
        String netType = NetworkUtil.getNetworkName(AppContext.getContext());

        // URLEncoder.encode without a charset uses the platform default encoding; for example, a
        // name with spaces becomes plus-separated.
        String netType2 = URLEncoder.encode(netType);
        String softwareId=ConfigInitializer.softId;
        // This MAC value is read with the application context, while macAddr above uses the
        // caller's context; both are sent.
        String macAddress = DeviceUtil.getMacAddress(AppContext.getContext());
        String mCode = DeviceUtil.getDeviceId();
        AccountManager manager = AccountManager.getInstance(context);
        ApiService service = RetrofitClient.create2(ApiService.class);
        LoginInfo loginInfo = manager.getLoginInfo(context);
        // A logged-out user (null LoginInfo) sends a null account id instead of failing.
        Call<InformationEntity> call=service.fetchSoftNews(url,softName,softId,osName,deviceId,macAddr,qid,netType2,softwareId,
                macAddress,mCode,ipAddr,(loginInfo==null)?null:loginInfo.getAccid(),
                requestType,argvalue,topid,btime,etime);
        call.enqueue(callback);
    }


    /**
     * Fetches one page of a channel from the news pool. Unlike fetchInformation, it sends the
     * cached cloud key as uid and a Base64 tracking header.
     */
    public void fetchNewsByChannel(Context context,Callback<InformationEntity> callback,
                                   String channelId,String log,String topid,String btime,String etime){
        String url = ApiUrls.newsPoolUrl;
        String deviceId=DeviceUtil.getImei(context);
        String appTypeId=AppConfig.appTypeId;
        String appVer=AppConfig.appVer;
        String trackingHead=buildTrackingHeader(ApiUrls.newsPoolUrl);
        String provinceName=PreferenceUtil.get(context, "province_name", (String) null);
        String uid = CacheHolder.getCache().getCachedCloudKey();
        ApiService service = RetrofitClient.create2(ApiService.class);
        // Logs the URL and all paging arguments at error level under the tag "tag" on every call.
        Log.e("tag","==>"+url+" "+channelId+" "+log+" "+topid+" "+btime+" "+etime);
        Call<InformationEntity> call = service.fetchNewsPage(url,channelId,log,topid,btime,
                etime,deviceId,uid,appTypeId,appVer,provinceName,
                trackingHead);
        call.enqueue(callback);
    }

    /**
     * Base64 of soft name, soft id, qid, OS, login token and IP, tab separated.
     */
    @SuppressLint("NewApi")
    private String buildTrackingHeader(String url) {
        // mCode first holds the account id when logged in and null otherwise; it is then reused
        // for the joined string.
        String mCode = null;
        AccountManager manager = AccountManager.getInstance(AppContext.getContext());
        if(manager.isLoggedIn()){
            mCode = manager.getAccid();
        }
        // Joins six tab-separated fields. When logged out, the fifth field is the literal text
        // "null", because string concatenation turns a null reference into that word. The OS field
        // has a space after "Android", unlike osName elsewhere.
        mCode=ConfigInitializer.softName
                +"\t"
                +ConfigInitializer.softId
                +"\t"+ PreferenceUtil.get(AppContext.getContext(), "app_qid", (String) null)
                +"\t"
                +"Android "+DeviceUtil.getOsVersion()
                +"\t"
                +mCode
                +"\t"
                +DeviceUtil.getIpAddress(AppContext.getContext());

        String result = null;
        try {
            // NO_WRAP keeps the output on one line with no trailing newline, as a single header
            // value needs. If encoding throws, result stays null.
            result = Base64.encodeToString(mCode.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reports a click on a list item; pos is sent as a decimal string. news must not be null,
     * because its getters are read directly.
     */
    public void reportNewsClick(int pos, NewsEntity news, String url, String token){
        String softName = ConfigInitializer.appName;
        String softId = ConfigInitializer.appId;
        String osName = "Android" + DeviceUtil.getOsVersion();
        String deviceId = DeviceUtil.getImei(AppContext.getContext());
        String macAddr = DeviceUtil.getMacAddress(AppContext.getContext());
        String qid = PreferenceUtil.get(AppContext.getContext(), "app_qid", (String) null);
        String appTypeId=AppConfig.appTypeId;

        String vendor = DeviceInfo.getVendor();
        String model = DeviceUtil.getModel();
        String resolution = DeviceUtil.getScreenSize(AppContext.getContext());

        ApiService apiService=RetrofitClient.create2(ApiService.class);
        // The arguments are positional, so reordering two of the same type would send values under
        // the wrong fields without a compile error.
        Call<ResponseBody> call =apiService.reportNewsEvent(ApiUrls.closeNewsUrl,url,news.getType(),
                null,
                news.getUrl(),
                news.getHotnews(),
                news.getIsJian(),
                news.getRecommendtype(),
                news.getPageidx(),
                news.getNewsidx(),
                pos+"",
                null,
                BaseApplication.cachedToken,
                token,
                softName,
                softId,
                deviceId,
                qid,
                appTypeId,
                macAddr,
                osName,
                vendor,
                model,
                resolution
        );
        // EmptyCallback discards the reply, so a failed report produces no signal to the caller.
        call.enqueue(new EmptyCallback());
    }

    /**
     * Returns null when the read throws for any reason, including a ClassCastException from a
     * stored object of another type. Callers must handle null.
     */
    public InformationEntity readCachedInformation(Context context, String requestType, String sourceTag) {
        InformationEntity informationEntity = null;
        try {
            informationEntity = (InformationEntity) CacheStore.readObject(context, requestType,sourceTag);
        } catch (Exception e) {

        }
        return informationEntity;
    }

    public void cacheInformation(final Context context, final String requestType, final String sourceTag,final InformationEntity informationEntity){
        // The write is not done here; it is handed to ThreadUtil.execute as a CacheSaveTask.
        ThreadUtil.execute(new CacheSaveTask(context,requestType,sourceTag,informationEntity));
    }
}
