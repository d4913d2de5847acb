/*
 * Static helpers for device identifiers, app version, network and screen facts, hashing, and small
 * file tasks under the app's files directory. getDeviceId caches ANDROID_ID from the application
 * context, and getImei falls back to it when no IMEI is available. md5Hex is the shared hash
 * behind encrypt and getFileName. readFile and copyAssetFile stream in 4 KB chunks and close their
 * streams through StreamUtil, and getShareImagePath copies its image out of assets on first use.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.oa.eastfirst.config.VersionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collections;

import com.oa.eastfirst.application.BaseApplication;

/**
 * 设备信息工具
 */
public class DeviceUtil {
	/**
	 * Filled on first use; an empty or null result is looked up again on the next call.
	 */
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

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	/** 厂商和型号 */
	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + "_" + Build.MODEL;
	}

	/** 系统指纹 */
	public static String getDeviceExtra(Context context) {
		return Build.FINGERPRINT;
	}

	/** 应用版本名 */
	public static String getVersionName(Context context) {
		// Comes from VersionHelper, and CheckInHelper compares it segment by segment.
		return VersionHelper.getInstance(context).getVersionName();
	}

	/** 应用版本号 */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package reports version code "0".
			return "0";
		}
	}

	/** IMEI; 无权限或无电话模块时用 device id */
	@SuppressWarnings("MissingPermission")
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			imei = null;
		}
		// A null or empty IMEI, from a missing service, an exception or no value, falls back to
		// ANDROID_ID.
		return TextUtils.isEmpty(imei) ? getDeviceId(context) : imei;
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			// no wifi service
		}
		return "";
	}

	public static String getIpAddress(Context context) {
		try {
			// Returns the first non-loopback IPv4 address in interface order; IPv6 addresses are
			// skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no network interfaces
		}
		return "";
	}

	/** 屏幕尺寸 "宽x高" */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/** MD5 的十六进制小写串 */
	public static String md5Hex(String text) {
		// Null is hashed as the empty string.
		if (text == null) {
			text = "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff avoids a negative sign, and %02x pads to two digits, giving 32
				// hex characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 登录密码加密后再发送 */
	public static String encrypt(String password) {
		// An empty password gives an empty string rather than a hash of nothing.
		return TextUtils.isEmpty(password) ? "" : md5Hex(password);
	}

	/** 由 url 或名字得到缓存文件名 */
	public static String getFileName(String url) {
		return md5Hex(url);
	}

	/** 由账号 id 得到邀请码 (36 进制大写) */
	public static String getInviteCode(String accid) {
		if (TextUtils.isEmpty(accid)) {
			return "";
		}
		try {
			// Example: "100" is 2 × 36 + 28, so it becomes "2S".
			return Long.toString(Long.parseLong(accid.trim()), 36).toUpperCase();
		} catch (NumberFormatException e) {
			// Ids that are not numbers are just uppercased.
			return accid.toUpperCase();
		}
	}

	public static boolean isSameDay(Context context, long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		// Compares the calendar year and day of year in the default time zone.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/** 指定时间所在的那一天是否已过 */
	public static boolean isTimePassed(Context context, long time) {
		// True only for a past time on an earlier calendar day.
		return System.currentTimeMillis() > time && !isSameDay(context, System.currentTimeMillis(), time);
	}

	public static boolean isFileExists(Context context, String dir, String name) {
		return new File(new File(context.getFilesDir(), dir), name).exists();
	}

	/** 读 files/dir/name 的文本, 不存在时为 null */
	public static String readFile(Context context, String dir, String name) {
		// Same path layout as isFileExists: files/dir/name.
		File file = new File(new File(context.getFilesDir(), dir), name);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads until read returns -1; the buffer length is never 0, so a count of 0 does not
			// occur.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// Bytes are decoded as UTF-8 only after the whole file is read, so multi-byte
			// characters split across chunks stay intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early return after a read error.
			StreamUtil.close(in);
		}
	}

	/** 把 assets 里的文件复制到 files 目录 (已存在则不复制) */
	public static void copyAssetFile(Context context, String name) {
		File target = new File(context.getFilesDir(), name);
		if (target.exists()) {
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(name);
			out = new FileOutputStream(target);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			// The partial file is deleted so the exists check lets a later call copy it again.
			target.delete();
		} finally {
			StreamUtil.close(in);
			StreamUtil.close(out);
		}
	}

	/** 分享用图片 (copyAssetFile 复制的 icon_east.png) 的路径 */
	public static String getShareImagePath(Context context) {
		File file = new File(context.getFilesDir(), "icon_east.png");
		if (!file.exists()) {
			// Only copies when missing; the path is returned even if the copy failed.
			copyAssetFile(context, "icon_east.png");
		}
		return file.getAbsolutePath();
	}
}
