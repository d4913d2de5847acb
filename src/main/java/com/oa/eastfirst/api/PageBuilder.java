/*
 * Turns article content into a full HTML page by filling a template from local storage with the
 * day or night stylesheet through HtmlProcessor. Each build first checks a preference flag that
 * records that the template and both stylesheets exist. It then loads the template once into the
 * static cachedTemplate, which all instances share.
 */
package com.oa.eastfirst.api;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.HtmlProcessor;
import com.oa.eastfirst.util.PreferenceUtil;

import java.io.File;
import java.util.List;

/**
 * 构建新闻页面
 */
public class PageBuilder {
    /**
     * 页面模板缓存
     */
    public static String cachedTemplate="";

    /**
     * A null context counts as "pending", the same as an unset flag.
     */
    public boolean isResourceCopyPending(Context context) {
        if(null == context || !PreferenceUtil.get(context, "copyResAndTmplAndJqueryIsSucessed", false)) {
            return true;
        }
        return false;
    }

    /**
     * Only checks that all three files exist and, if so, sets the flag. While any file is missing,
     * it returns false on every build.
     */
    public boolean copyResources(Context context) {
        if(context != null && DeviceUtil.isFileExists(context, "tmpl", "page.tmpl") &&
                DeviceUtil.isFileExists(context, "res", "static_day.css") &&
                DeviceUtil.isFileExists(context, "res", "static_night.css")) {
            PreferenceUtil.put(context, "copyResAndTmplAndJqueryIsSucessed", true);
            return true;
        }
        return false;
    }

    public String buildPage(Context context, int finalIsNight, String content, List<String> imgs) {
        String buildPage=null;
        try {
            //判断页面模板和样式文件是否已就绪
            if (isResourceCopyPending(context)) {
                if (!copyResources(context)) {
                    return null;
                }
            }
            if(TextUtils.isEmpty(content)){
                return null;
            }
            // The template is read once per process. A failed read leaves cachedTemplate empty, so
            // the next call retries.
            if(TextUtils.isEmpty(cachedTemplate)){
                cachedTemplate= DeviceUtil.readFile(context, "tmpl", "page.tmpl");
                if(TextUtils.isEmpty(cachedTemplate)){
                    return null;
                }
            }
            buildPage = HtmlProcessor.fillTemplate(context, finalIsNight, imgs, "res", "static_night.css", "static_day.css", content, cachedTemplate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception inside the try also ends in null, the same as missing content or
        // resources.
        return buildPage;
    }

    public String buildPageFromFile(Context context, int finalIsNight, File file) {
        //判断页面模板和样式文件是否已就绪
        if (isResourceCopyPending(context)) {
            if (!copyResources(context)) {
                return null;
            }
        }
        // Unlike buildPage, an empty template read is not rejected here, and exceptions are not
        // caught.
        if(TextUtils.isEmpty(cachedTemplate)){
            cachedTemplate= DeviceUtil.readFile(context, "tmpl", "page.tmpl");
        }
        return HtmlProcessor.fillTemplateFromFile(context, file, finalIsNight, "res", "static_night.css", "static_day.css", cachedTemplate);

    }
}
