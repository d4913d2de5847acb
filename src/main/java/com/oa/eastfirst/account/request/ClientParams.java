/*
 * Builds the device, app and account fields that requests send, in three forms: name-value pairs
 * added to a caller's list, a tab-separated client-info string, and a URL with a Base64 JSON blob
 * appended. Values come from DeviceUtil, stored preferences, the config classes and the
 * AccountManager singleton. getClientInfo and buildShareParams both overwrite the three static
 * fields on each call before reading them, so these fields only hold what the latest such call
 * fetched.
 */
package com.oa.eastfirst.account.request;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.CacheHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 客户端请求参数
 *
 */
public class ClientParams {
    /**
     * Static scratch values, reset by getClientInfo and buildShareParams at the start of each
     * call.
     */
    private static LoginInfo loginInfo;
    private static AccountManager accountManager;
    private static String accid;

    /**
     * Appends nine pairs with capitalised names to the given list. The list must be non-null and
     * mutable.
     */
    public static void addUserParams(List<NameValuePair> params) {
    	String softName = ConfigInitializer.softName;
    	String softId = ConfigInitializer.softId;
        params.add(new BasicNameValuePair("Uid", DeviceUtil.getDeviceId()));
        params.add(new BasicNameValuePair("AndroidId", DeviceUtil.getDeviceId(AppContext.getContext())));
        // Appqid is null when the app_qid preference was never stored, since null is the default
        // passed.
        params.add(new BasicNameValuePair("Appqid", PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null)));
        params.add(new BasicNameValuePair("Softname", softName));
        params.add(new BasicNameValuePair("SoftID", softId));
        params.add(new BasicNameValuePair("SoftVer", DeviceUtil.getVersionName(AppContext.getContext())));
        params.add(new BasicNameValuePair("os", "Android"));
        params.add(new BasicNameValuePair("os_version", DeviceUtil.getOsVersion()));
        // The one-argument URLEncoder.encode uses the platform default charset, and a space in the
        // model becomes '+'.
        params.add(new BasicNameValuePair("Device", URLEncoder.encode(DeviceUtil.getModel())));
    }

    /**
     * Appends seven lowercase-named pairs. os is one string, "Android " followed by the OS
     * version, unlike the split os and os_version of addUserParams.
     */
    public static void addAppParams(List<NameValuePair> params, String ttaccid) {
		String appqid = PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null);
        params.add(new BasicNameValuePair("ime", DeviceUtil.getDeviceId()));
        params.add(new BasicNameValuePair("appqid", appqid));
        params.add(new BasicNameValuePair("apptypeid", AppConfig.appTypeId));
        params.add(new BasicNameValuePair("ver", DeviceUtil.getVersionName(AppContext.getContext())));
        params.add(new BasicNameValuePair("os", "Android " + DeviceUtil.getOsVersion()));
        params.add(new BasicNameValuePair("ttaccid", ttaccid));
        params.add(new BasicNameValuePair("AndroidId", DeviceUtil.getDeviceId(AppContext.getContext())));
    }

	/**
	 * Returns eleven fields joined by ten tabs in this order: MAC, device id, app_qid, app type
	 * id, version name, OS, accid, IMEI, post_online_time, channel and Android id.
	 */
	public static String getClientInfo() {
		accountManager = AccountManager.getInstance(AppContext.getContext());
		loginInfo = accountManager.getLoginInfo(AppContext.getContext());
		accid = null;
		// accid is taken only when logged in with stored login info. Otherwise StringBuilder
		// writes the text "null" in its slot.
		if (accountManager.isLoggedIn()&&null!=loginInfo)
		accid = loginInfo.getAccid();
		StringBuilder sb = new StringBuilder();
		sb.append(BaseApplication.macAddress).append("\t");
		sb.append(DeviceUtil.getDeviceId()).append("\t");
		sb.append(PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String) null)).append("\t");
		sb.append(AppConfig.appTypeId).append("\t");
		sb.append(DeviceUtil.getVersionName(AppContext.getContext())).append("\t");
		sb.append("Android" + " " + DeviceUtil.getOsVersion()).append("\t");
		sb.append(accid).append("\t");
		sb.append(BaseApplication.imei).append("\t");
		// post_online_time is 0 when it was never stored.
		sb.append(PreferenceUtil.getInt(AppContext.getContext(), "post_online_time", 0)).append("\t");
		sb.append(AppConfig.channel).append("\t");
		sb.append(DeviceUtil.getDeviceId(AppContext.getContext())); 
		return sb.toString();
	}

	@SuppressLint("NewApi")
	public static String  buildShareParams(String url){
		String bresult= null;
		accountManager = AccountManager.getInstance(AppContext.getContext());
		loginInfo = accountManager.getLoginInfo(AppContext.getContext());
		// Logged-out defaults: usertype 1, login "0", null account fields and zero bonuses.
		int platform=1; 
		String logining="0";
		String account = null;
		String password = null;
		double bonus =0.0;
		double  yesterdaybonus=0.0;
		int TODAYINTEGRAL=PreferenceUtil.getInt(AppContext.getContext(), "share_count", 0);
		accid = null;
		// When logged in, the stored login info supplies accid, account, password, bonuses and
		// platform, and login becomes "1".
		if (accountManager.isLoggedIn()) {
				accid = loginInfo.getAccid();
				account = loginInfo.getAccount();
				password = loginInfo.getPassword();
				bonus = loginInfo.getBonus();
				yesterdaybonus = loginInfo.getYesterdaybonus();
				platform = loginInfo.getPlatform();
				logining="1";
		}
		String softVer = DeviceUtil.getVersionName(AppContext.getContext());
		String app_version = "";
		if(!TextUtils.isEmpty(softVer)){
			// Dots are removed, so version 1.2.3 becomes app_version 123. An empty or null version
			// leaves app_version empty.
			app_version = softVer.replace(".", "");
		}
		String softName = ConfigInitializer.softName;
		String softId = ConfigInitializer.softId;
		Map<String,String> params=new HashMap<String, String>();
		params.put("accid", accid);
		params.put("accountname", account);
		// The stored password is encrypted with the same DeviceUtil.encrypt that the login
		// requests use.
		params.put("password",DeviceUtil.encrypt(password));
		params.put("usertype", platform+"");
		params.put("login", logining);
		params.put("key", CacheHolder.getCache().getCloudKey());
		params.put("Uid", DeviceUtil.getDeviceId(AppContext.getContext()));
		params.put("AndroidId",DeviceUtil.getDeviceId(AppContext.getContext()));
		params.put("Appqid", PreferenceUtil.getString(AppContext.getContext(), "app_qid", (String)null));
        params.put("Softname", softName);
        params.put("SoftID", softId); 
        params.put("SoftVer", softVer);
        params.put("os", "Android");
        params.put("os_version", DeviceUtil.getOsVersion());
        params.put("Device", URLEncoder.encode(DeviceUtil.getModel()));
        params.put("client", "androidapp");
        params.put("TODAYINTEGRAL",String.valueOf(TODAYINTEGRAL));
        // Bonuses are divided by 100 as doubles: a stored 250 is sent as 2.5, and 0 as 0.0.
        params.put("allBonus",String.valueOf(bonus/100.00));
        params.put("yesterdayBonus",String.valueOf(yesterdaybonus/100.00));
        params.put("app_version", app_version);
        // The map is a HashMap, so the order of fields in the JSON text is not fixed.
        JSONObject jsonObject = new JSONObject(params);
        byte[] encode;
		try {
			encode = jsonObject.toString().getBytes("utf-8");
			// NO_WRAP keeps the encoded text free of line breaks, so it stays on the URL's single
			// line.
			bresult = Base64.encodeToString(encode, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        url=url+bresult;
        return url;
	}
	
	
	   
}
