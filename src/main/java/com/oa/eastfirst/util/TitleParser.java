/*
 * Parses the channel list from a JSON array into TitleInfo objects with Gson; empty input and any
 * parse failure both give null, so callers cannot tell them apart.
 */
package com.oa.eastfirst.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.List;

/**
 * 频道列表 JSON 解析
 */
public class TitleParser {
    /** JSON 数组转频道列表; 空串或格式错误时为 null */
    public static List<TitleInfo> parseTitles(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the List<TitleInfo> element type that erasure
            // would lose, so Gson builds TitleInfo objects rather than maps.
            return new Gson().fromJson(json, new TypeToken<List<TitleInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
