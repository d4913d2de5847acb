package com.oa.eastfirst.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新闻页 HTML 处理: 套模板, 离线页面改用本地图片和资源
 */
public class HtmlProcessor {
    /**
     * Group 1 is the tag up to the opening quote, group 2 the http(s) address and group 3 the
     * closing quote, so a replacement keeps the tag text and swaps only the address; relative or
     * data: sources do not match and are left as they are.
     */
    private static final Pattern IMG_SRC = Pattern.compile(
            "(<img\\b[^>]*?\\bsrc\\s*=\\s*[\"'])(https?://[^\"']+)([\"'])", Pattern.CASE_INSENSITIVE);
    /**
     * Same three groups for link href and script src; img tags are not matched here.
     */
    private static final Pattern RES_URL = Pattern.compile(
            "(<(?:link|script)\\b[^>]*?\\b(?:href|src)\\s*=\\s*[\"'])(https?://[^\"']+)([\"'])", Pattern.CASE_INSENSITIVE);

    /**
     * 套模板: 模板里的 ${css} 换成日/夜间样式文件 (files/resDir/...) 的地址, ${content} 换成正文,
     * ${images} 换成图片地址 (逗号分隔).
     */
    public static String fillTemplate(Context context, int isNight, List<String> images, String resDir,
                                      String nightCss, String dayCss, String content, String template) {
        if (template == null) {
            return null;
        }
        // An isNight of 1 picks the night stylesheet, and any other value picks the day one; the
        // path is under internal files, not under the offline folder.
        File css = new File(new File(context.getFilesDir(), resDir), isNight == 1 ? nightCss : dayCss);
        StringBuilder imgs = new StringBuilder();
        if (images != null) {
            for (String img : images) {
                if (imgs.length() > 0) {
                    imgs.append(',');
                }
                imgs.append(img);
            }
        }
        // Each placeholder is replaced at every occurrence, and ${content} goes last, so
        // placeholder text inside the article body is not itself substituted; images [a.jpg,
        // b.jpg] become "a.jpg,b.jpg".
        return template.replace("${css}", "file://" + css.getAbsolutePath())
                .replace("${images}", imgs.toString())
                .replace("${content}", content == null ? "" : content);
    }

    /** 用文件内容作正文套模板; 读不到文件时为 null */
    public static String fillTemplateFromFile(Context context, File file, int isNight, String resDir,
                                              String nightCss, String dayCss, String template) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Collects the whole file in memory before decoding, so a multi-byte UTF-8 character
            // split across two 4096-byte reads is still decoded correctly.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Images are passed as null, so ${images} becomes an empty string.
            return fillTemplate(context, isNight, null, resDir, nightCss, dayCss, out.toString("UTF-8"), template);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtil.close(in);
        }
    }

    /**
     * 离线页面: 图片 (withImages 时) 和 css/js 的网络地址换成 dir 下的本地文件,
     * 换掉的地址加进 imageUrls / resourceUrls 供下载. 图片文件名为 getFileName(url) + "." + 后缀 (无后缀时不加),
     * 资源文件名为 getFileName(url).
     */
    public static String formatLocalHtml(String html, String dir, List<String> imageUrls,
                                         List<String> resourceUrls, boolean withImages) {
        // With null HTML the lists are left untouched.
        if (html == null) {
            return "";
        }
        String result = html;
        if (withImages) {
            Matcher m = IMG_SRC.matcher(result);
            StringBuffer sb = new StringBuffer();
            // Each match adds its url to imageUrls, duplicates included, so a picture used twice
            // is queued twice.
            while (m.find()) {
                String url = m.group(2);
                String local = "file://" + dir + "/" + getLocalImageName(url);
                imageUrls.add(url);
                // quoteReplacement is needed because a path or url containing $ or a backslash
                // would otherwise be read by appendReplacement as a group reference.
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + local + m.group(3)));
            }
            m.appendTail(sb);
            result = sb.toString();
        }
        // Resources are rewritten whether or not images were, working on the already rewritten
        // text; img tags are never touched by this pattern.
        Matcher m = RES_URL.matcher(result);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String url = m.group(2);
            resourceUrls.add(url);
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    m.group(1) + "file://" + dir + "/" + DeviceUtil.getFileName(url) + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** 路径最后一段 (去掉查询串) */
    /**
     * 离线图片的本地文件名: getFileName(url) + 最后一段路径的后缀 (无后缀时不加); "a/b.jpg?w=1" 保留 ".jpg".
     */
    public static String getLocalImageName(String url) {
        String name = getLastPathSegment(url);
        int dot = name.lastIndexOf('.');
        return DeviceUtil.getFileName(url) + (dot >= 0 ? name.substring(dot) : "");
    }

    public static String getLastPathSegment(String path) {
        if (path == null) {
            return "";
        }
        // The query and fragment are cut first so a '/' inside them is not taken as a path
        // separator; with no '/' at all, lastIndexOf gives -1 and the whole string is returned.
        String p = PinyinUtils.toShortUrl(path);
        return p.substring(p.lastIndexOf('/') + 1);
    }
}
