/*
 * Static getters for device facts, each returning a String, with the context taken from
 * AppContext. Display and telephony values are looked up again on each call. The telephony getters
 * turn a missing service, a null result or an exception into an empty string, while most other
 * getters return the Build field or locale value as is.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 设备信息 (上报用)
 */
public class DeviceInfo {

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** 设备类型: 手机或平板 */
    public static String getType() {
        TelephonyManager tm = telephony();
        // No telephony service, or a phone type of NONE, reports "pad".
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE ? "phone" : "pad";
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi() {
        // Any exception, for example when permission is missing, gives an empty string.
        try {
            TelephonyManager tm = telephony();
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** ROM 名 */
    public static String getRomSeries() {
        return Build.DISPLAY;
    }

    /** ROM 版本号 */
    public static String getRomNum() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getHardwareVersion() {
        return Build.HARDWARE;
    }

    /** 基带版本 */
    public static String getFirmwareVersion() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    public static String getScreenWidth() {
        return String.valueOf(metrics().widthPixels);
    }

    public static String getScreenHeight() {
        return String.valueOf(metrics().heightPixels);
    }

    public static String getDensity() {
        return String.valueOf(metrics().density);
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getCpuAbi() {
        // The first ABI in the list is the one the device prefers most.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** 运营商名 */
    public static String getCarrier() {
        TelephonyManager tm = telephony();
        // A missing service or a null name both give an empty string.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }
}
