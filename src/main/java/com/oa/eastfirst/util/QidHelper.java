/*
 * Resolves the channel id: a non-empty value stored under app_qid wins, and otherwise
 * AppConfig.channel is used. syncQid writes the resolved value back, so from then on the stored
 * value is used even if the channel constant changes.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.config.AppConfig;

/**
 * 渠道号 qid: 存在偏好 "app_qid" 里, 没有时取安装渠道
 */
public class QidHelper {
    private static final String KEY_QID = "app_qid";

    public static String getQid(Context context) {
        String qid = PreferenceUtil.getString(context, KEY_QID, null);
        return TextUtils.isEmpty(qid) ? AppConfig.channel : qid;
    }

    /** 把当前 qid 写入偏好, 供请求参数读取 */
    public static void syncQid(Context context) {
        PreferenceUtil.putString(context, KEY_QID, getQid(context));
    }
}
