/*
 * After a third-party sign-in, sends the login name, user type, nickname, avatar url and sex to
 * the server by GET, and turns a successful reply into the stored account. Each entry of the
 * reply's "data" array becomes a LoginInfo keyed by its usertype. These entries form an
 * AccountInfo marked online and set for auto-login, which is saved and announced through
 * AccountManager. The caller then receives the "isregister" value, and a bonus request is sent for
 * the resulting login info.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录成功后，向服务器发送登录请求
 */
public class ThirdPartyLoginRequest {
	
	public void requestThirdPartyLogin(Context context, String loginName, 
	        int userType, String nick_name, String pic_icon, int sex, 
	        String token, String uid, AccountCallback accountRequestCallback){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginname", loginName));
		params.add(new BasicNameValuePair("usertype", "" + userType));
		params.add(new BasicNameValuePair("nickname", nick_name));
		params.add(new BasicNameValuePair("figureurl", pic_icon));
		params.add(new BasicNameValuePair("sex", "" + sex));
		String url = UserUrls.otherLoginActionUrl;
		HttpGetRequest getRequest = new HttpGetRequest(context, url, params);
		getRequest.execute(new ThirdPartyLoginCallback(context, getRequest, 
		        accountRequestCallback, userType));
	}
	
	class ThirdPartyLoginCallback extends AuthJsonCallback{

		private int userType;
		public ThirdPartyLoginCallback(Context ctx, HttpGetRequest request,
		        AccountCallback callback, int userType) {
			super(ctx, request, callback);
			this.userType = userType;
		}

		@Override
        public void onJsonResponse(JSONObject content) throws JSONException {
			// stat, msg and isregister are all read before the branch, so each must be present
			// even when stat is nonzero.
			int stat = content.getInt("stat");
			String msg = content.getString("msg");
			int isregister = content.getInt("isregister");
			String accid = "";
			if(stat == 0){
				Map<Integer, LoginInfo> loginInfoMap = new HashMap<Integer, LoginInfo>();
				JSONArray array = content.getJSONArray("data");
				// A repeated usertype replaces the earlier entry in the map; accid ends as the
				// last entry's value, or "" when data is empty.
				for(int i = 0; i < array.length(); i++){
					JSONObject jsonObject = array.getJSONObject(i);
					accid = jsonObject.getString("accid");
					// This local hides the field; the field, which is the type the caller asked
					// for, is what AccountInfo receives below.
					int userType = jsonObject.getInt("usertype");
					String loginName = jsonObject.getString("loginname");
					String binddate = jsonObject.getString("binddate");
					String nickname = jsonObject.getString("nickname");
					int sex = jsonObject.getInt("sex");
					String email = jsonObject.getString("email");
					String figureurl = jsonObject.getString("figureurl");
					
					LoginInfo loginInfo = new LoginInfo(msg, loginName, nickname,
					        "", false, sex, email, figureurl, "",
					        accid, userType, null, binddate, "");
					loginInfoMap.put(userType, loginInfo);
				}
				AccountInfo accountInfo = new AccountInfo(loginInfoMap, true, userType);
				accountInfo.setAccid(accid);
				accountInfo.setNeedAutoLogin(true);
				accountInfo.setOnLine(true);
				// The account is saved before notifyAccountChanged, so listeners see the new
				// account; loginInfo is read back afterwards for the bonus request.
				AccountManager.getInstance(context).saveAccountInfo(context, accountInfo, 0);
				AccountManager.getInstance(context).notifyAccountChanged(context);
				LoginInfo loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
				// isregister is boxed and passed as the result; the bonus request runs only after
				// the caller has been notified.
				notifyResult(Integer.valueOf(isregister));
				BonusRequest bonusRequest = new BonusRequest();
				bonusRequest.requestBonus(AppContext.getContext(), loginInfo, true);
			}else{
				notifyFailure(stat, msg);
			}
        }
		
	}
}
