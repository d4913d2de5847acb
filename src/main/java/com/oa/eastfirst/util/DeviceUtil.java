package com.oa.eastfirst.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.oa.eastfirst.application.BaseApplication;

/**
 * 设备信息工具
 */
public class DeviceUtil {
	private static String cachedDeviceId;

	public static String getDeviceId() {
		if (TextUtils.isEmpty(cachedDeviceId)) {
			cachedDeviceId = DeviceUtil.getDeviceId(BaseApplication.getAppContext());
		}
		return cachedDeviceId;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
