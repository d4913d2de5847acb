/*
 * Adds user identity, credits and a signature to a URL, using a timestamp fetched from the server
 * first. fetchSignedUrl requests the timestamp through Retrofit. TimestampCallback then calls
 * buildSignedUrl with that timestamp, or with 0 on failure, and hands the result to the
 * UrlCallback. buildSignedUrl reads login state from AccountManager. A logged-out user is sent
 * with uid "not_login", zero credits and an empty name and face. Any exception while building
 * produces an empty string.
 */
package com.oa.eastfirst.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.callback.UrlCallback;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MallUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.LogUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

public class SignedUrlBuilder {

    private Context context;
    private static SignedUrlBuilder instance;

    private SignedUrlBuilder(Context context) {
        this.context = context;
    }

    public static SignedUrlBuilder getInstance(Context context) {
        if (instance == null) {
            synchronized (SignedUrlBuilder.class) {
                if (instance == null) {
                    instance = new SignedUrlBuilder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once. The result arrives later through callback.onUrlReceived.
     */
    public void fetchSignedUrl(final String url, final UrlCallback callback) {
        ApiService apiService = RetrofitClient.create2(ApiService.class);
        Call call = apiService.fetchTimestamp(MallUrls.timestampUrl, AppConfig.appVer);
        call.enqueue(new TimestampCallback(this, url, callback));
    }

    @SuppressLint("NewApi")
    String buildSignedUrl(String url, long timestamp) {
        String signedUrl;
        try {
            String uid = "not_login";
            String username;
            String extendsParam;
            String sign;
            long credits = 0;

            String face = "";
            AccountManager accountManager = AccountManager.getInstance(context);
            // A logged-in user supplies the accid as uid, the nickname and the bonus as credits.
            // The figure URL is used only when the platform is not 1; otherwise face stays empty.
            if (accountManager.isLoggedIn()) {
                uid = accountManager.getAccid();
                LoginInfo loginInfo = accountManager.getLoginInfo(context);
                username = loginInfo.getNickname();
                if (loginInfo.getPlatform() != 1) {
                    face = accountManager.getLoginInfo(context).getFigureurl();
                }
                credits = accountManager.getLoginInfo(context).getBonus();
            } else {
                username = "";
            }

            JSONObject signExtend = new JSONObject();
            signExtend.put("IME", DeviceUtil.getDeviceId());
            signExtend.put("face", face);
            signExtend.put("username", username);
            // The device id, face and username are written as JSON, Base64-encoded without line
            // breaks, then URL-encoded so that characters like +, / and = survive in the query.
            extendsParam = URLEncoder.encode(Base64.encodeToString(signExtend.toString().getBytes(), Base64.NO_WRAP), "UTF-8");

            String appKey = AppConfig.mallAppKey;
            // The signature is the MD5 hex of appKey, credits, secret, timestamp and uid
            // concatenated in that order. For example, a logged-out user at timestamp 0 hashes
            // appKey + "0" + secret + "0" + "not_login". The secret appears only inside the hash.
            String signStr = appKey + credits + AppConfig.mallSecret + timestamp + uid;
            sign = DeviceUtil.md5Hex(signStr);
            // MallUrls.activityUrl is joined with "&" and every other url with "?". The timestamp
            // goes last.
            signedUrl = url + (MallUrls.activityUrl.equals(url) ? "&" : "?") + "uid=" + uid + "&credits=" + credits
                    + "&appkey=" + appKey + "&extends=" + extendsParam + "&sign=" + sign + "&timestamp=" + timestamp;
            LogUtils.logParams(signedUrl, (List) null);
        } catch (Exception e) {
            e.printStackTrace();
            signedUrl = "";
        }

        return signedUrl;
    }
}
