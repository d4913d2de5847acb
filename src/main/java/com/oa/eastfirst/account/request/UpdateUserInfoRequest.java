/*
 * Sends a new nickname and sex for an account to the server by GET. When the server answers stat
 * 0, the same values are written into the stored login info through AccountManager and the caller
 * is told the update completed. Any other stat is passed to notifyError, and local data stay
 * unchanged.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.http.AuthJsonCallback;
import com.oa.eastfirst.account.http.HttpGetRequest;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送用户修改后的信息到服务器，进行修改
 * 
 */
public class UpdateUserInfoRequest {

	public void requestUpdateUserInfo(Context context, String accid, int sex,
			String nickname, AccountCallback accountRequestCallback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accid", accid));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("sex", "" + sex));
		String url = UserUrls.modifyUrl;
		System.out.println("updateuserinfo_url="+url);
		HttpGetRequest getRequest = new HttpGetRequest(context, url, params);
		getRequest.execute(new UpdateUserInfoCallback(context, getRequest,
				nickname, sex, accountRequestCallback));
	}

	class UpdateUserInfoCallback extends AuthJsonCallback {
		/**
		 * Kept from the request so the success path applies exactly what was sent; the reply is
		 * read only for stat.
		 */
		private String nickname;
		private int sex;

		public UpdateUserInfoCallback(Context ctx,
				HttpGetRequest request, String nickname, int sex,
				AccountCallback callback) {
			super(ctx, request, callback);
			this.nickname = nickname;
			this.sex = sex;
		}

		@Override
		public void onJsonResponse(JSONObject content) throws JSONException {
			int stat = content.getInt("stat");
			if (stat == 0){
				// The stored info changes only after the server accepts, so a rejected update
				// leaves it as it was.
				LoginInfo loginInfo = AccountManager.getInstance(context).getLoginInfo(context);
				loginInfo.setNickname(nickname);
				loginInfo.setSex(sex);
				AccountManager.getInstance(context).saveLoginInfo(context, loginInfo, 3);
				onComplete();
			}else
				notifyError(stat);
		}

	}
}
