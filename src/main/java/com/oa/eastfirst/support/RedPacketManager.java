/*
 * Tracks a red-packet flow through boolean and time flags in preferences and, when needed, asks
 * the server about the present. claimHongbao answers at once from the flags when the banner switch
 * is off, the claim is already recorded or no account id exists, and only otherwise calls
 * GiftStatusApi. RedPacketCallback records the claim when the server returns status 1 with code 1.
 * Recording the dialog time makes later shouldShowHongbao checks return false.
 */
package com.oa.eastfirst.support;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.api.GiftStatusApi;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.SimpleHttpResposeEntity1;
import com.oa.eastfirst.luckybag.contract.ResponseListener;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedPacketManager {
	private Context context;
	private AccountManager accountManager;

	public RedPacketManager(Context context) {
		this.context = context;
		this.accountManager = AccountManager.getInstance(context);
	}

	public void recordHongbaoDialog() {
		long activeTime = System.currentTimeMillis();
		PreferenceUtil.putLong(context, "hongbaodialog"
				, activeTime);
	}

	/**
	 * Sets the flag that makes claimHongbao answer success without a request.
	 */
	private void markHongbaoClaimed(String userID) {
		PreferenceUtil.putBoolean(context, "hongbaoclaim"
				, Boolean.valueOf(true));
	}

	public void markHongbaoClicked() {
		PreferenceUtil.putBoolean(context, "hongbaoclicked"
				, Boolean.valueOf(true));
	}

	/**
	 * All three must hold: the guide flag is set, no dialog time was ever recorded (default 0),
	 * and DeviceUtil.isTimePassed reports false for the stored activity time; after
	 * recordHongbaoDialog runs, this returns false.
	 */
	public boolean shouldShowHongbao() {
		boolean showGuide = PreferenceUtil.getBoolean(context, "hongbaoguide"
				, Boolean.valueOf(false));
		long lastHongbaoTime = PreferenceUtil.getLong(context, "hongbaodialog"
				, 0l);
		long activityTime = PreferenceUtil.getLong(context
				, "activity_times", 0l);
		boolean canShow = false;
		// 从未弹出过红包且活动时间检查未通过时才可显示
		if (lastHongbaoTime == 0 && !DeviceUtil.isTimePassed(context, activityTime)) {
			canShow = true;
		}
		return showGuide && canShow;
	}

	public boolean isHongbaoBannerEnabled() {
		return PreferenceUtil.getBoolean(context, "hongbaobanner"
				, Boolean.valueOf(false));
	}

	/**
	 *
	 * @param listener 领取完后的回调方法
	 */
	public void claimHongbao(ResponseListener<SimpleHttpResposeEntity1> listener) {

		boolean hongbaoBanner = PreferenceUtil.getBoolean(context, "hongbaobanner"
				, Boolean.valueOf(false));
		// An off switch and an existing claim both answer status 1 with code 0 without a request;
		// a missing account id answers status 0 with code 1.
		SimpleHttpResposeEntity1 entity = new SimpleHttpResposeEntity1();
		// 红包开关未开启时，直接返回成功
		if (!hongbaoBanner) {
			entity.setStatus(1);
			entity.setCode(0);
			listener.onResponse(entity);
			return;
		}
		// 如果已经领取过，直接返回成功
		boolean claimed = PreferenceUtil.getBoolean(context, "hongbaoclaim"
				, Boolean.valueOf(false));
		if (claimed) {
			entity.setStatus(1);
			entity.setCode(0);
			listener.onResponse(entity);
			return;
		}
		// 检查用户登录状态，未登录则不再尝试领取
		String userID = this.accountManager.getAccid();
		if (TextUtils.isEmpty(userID)) {
			entity.setStatus(0);
			entity.setCode(1);
			listener.onResponse(entity);
			return;
		}
		// 如果一切正常，发起网络请求
		requestHongbaoClaim(userID, listener);
	}

	private void requestHongbaoClaim(String userID, ResponseListener<SimpleHttpResposeEntity1> listener) {
		GiftStatusApi giftStatusApi = new GiftStatusApi();
		Callback<SimpleHttpResposeEntity1> callback = new RedPacketCallback(userID, listener);
		// AppConfig.presentType selects which present is queried for this user.
		giftStatusApi.fetchHasReceivedPresent(userID, AppConfig.presentType, callback);
	}

	class RedPacketCallback implements Callback<SimpleHttpResposeEntity1> {
		private ResponseListener<SimpleHttpResposeEntity1> listener;
		private String token;

		public RedPacketCallback(String userID, ResponseListener<SimpleHttpResposeEntity1> listener) {
			this.listener = listener;
			this.token = userID;
		}

		@Override
		public void onResponse(Call<SimpleHttpResposeEntity1> call, Response<SimpleHttpResposeEntity1> response) {
			// The listener gets null for a missing response or a failure, otherwise the body,
			// which may itself be null.
			if (listener != null) {
				if (response == null) {
					listener.onResponse(null);
				} else {
					SimpleHttpResposeEntity1 entity = response.body();
					if (entity != null) {
						int status = entity.getStatus();
						int code = entity.getCode();
						// Only status 1 with code 1 records the claim, so later claimHongbao calls
						// skip the request.
						if (status == 1 && code == 1) {
							markHongbaoClaimed(token);
						}
					}
					listener.onResponse(entity);
				}
			}
		}

		@Override
		public void onFailure(Call<SimpleHttpResposeEntity1> call, Throwable t) {
			if (listener != null) {
				listener.onResponse(null);
			}
		}
	}
}
