package com.oa.eastfirst.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * 缓存: 已读新闻等小块文本, 存在单独的 SharedPreferences 文件里
 */
public class CacheUtil {
    private static final String CACHE_NAME = "cache";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Whether the comma-joined ids (such as news_ids_cache) hold id as a whole entry. */
    public static boolean containsId(String ids, String id) {
        return Arrays.asList(ids.split(",")).contains(id);
    }
}
