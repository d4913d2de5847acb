/*
 * Records push-related state. initAppState marks the app as foreground, and initCloseTag or
 * initPushIdentity store push_tag as close or open, the latter also storing the device id as
 * alias. initJPush derives jpush_enabled from whatever tag those calls left; with none stored, it
 * treats push as enabled.
 */
package com.oa.eastfirst.util;

import android.app.NotificationManager;
import android.content.Context;

import com.oa.eastfirst.application.BaseApplication;

/**
 * 推送设置. 推送 SDK 不在本工程中, 这里只记下应用要交给推送服务的状态.
 */
public class PushManager {

    /** 应用已启动 */
    public static void initAppState(Context context) {
        // The context is unused; only the static foreground flag is set.
        BaseApplication.isForeground = true;
    }

    /** 清除通知栏里本应用的通知 */
    public static void clearNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // cancelAll removes only the notifications posted by this app.
            nm.cancelAll();
        }
    }

    /** 用户关了推送: 打上关闭标记 */
    public static void initCloseTag(Context context) {
        PreferenceUtil.putString(context, "push_tag", "close");
    }

    /** 用户开着推送: 以设备 id 作推送别名 */
    public static void initPushIdentity(Context context) {
        PreferenceUtil.putString(context, "push_tag", "open");
        PreferenceUtil.putString(context, "push_alias", DeviceUtil.getDeviceId(context));
    }

    /** 极光推送: 按 push_tag 记下是否接收 */
    public static void initJPush(Context context) {
        PreferenceUtil.putBoolean(context, "jpush_enabled",
                !"close".equals(PreferenceUtil.getString(context, "push_tag", "open")));
    }
}
