/*
 * Groups text and link helpers. toPinyin turns Chinese into plain lowercase pinyin through ICU
 * transliterators. toShortUrl cuts the query and fragment off a url, which HtmlProcessor relies on
 * to find a url's last path segment. appendQuery adds a query string, and checkAccess tests a
 * package's debuggable flag.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 拼音与链接工具
 */
public class PinyinUtils {
    /**
     * Both transliterators are built on the first toPinyin call and then reused; the synchronized
     * method guards their creation and their use.
     */
    private static Transliterator transliterator;

    private static Transliterator asciiTransliterator;

    /** 中文转不带声调、不带空格的小写拼音（ü 写作 v，如 美女 → meinv）, 其他字符原样保留 */
    public static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (transliterator == null) {
            // NFD leaves each tone mark or umlaut as a separate combining character after its
            // letter, so ü becomes u followed by U+0308 and can be swapped for v before
            // Latin-ASCII strips the remaining marks.
            transliterator = Transliterator.getInstance("Han-Latin; NFD");
            asciiTransliterator = Transliterator.getInstance("Latin-ASCII; Lower");
        }
        String latin = transliterator.transliterate(text).replace("u\u0308", "v").replace("U\u0308", "V");
        // Han-Latin separates syllables with spaces, which are dropped here; 中国 gives "zhōng guó",
        // then "zhong guo", then "zhongguo".
        return asciiTransliterator.transliterate(latin).replace(" ", "");
    }

    /** 去掉查询串和锚点的链接 */
    public static String toShortUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int hash = url.indexOf('#');
        // The cut point is whichever of '?' and '#' comes first; "a?x=1#y" and "a#y?x" both end at
        // index 1 and give "a".
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        return url.substring(0, end);
    }

    /** 记下最近分享的短链接 */
    public static void cacheShortUrl(Context context, String shortUrl) {
        PreferenceUtil.putString(context, "last_short_url", shortUrl);
    }

    /** 给链接加查询串 */
    public static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        // Only a '?' is checked for, so ("a?x=1", "y=2") gives "a?x=1&y=2" and ("a", "y=2") gives
        // "a?y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** 调试包才放行 (packageName 为 null 时查本应用) */
    public static boolean checkAccess(Context context, String packageName) {
        try {
            // A null packageName means this app; otherwise the named package is looked up, and a
            // package that is not installed throws, which gives false.
            ApplicationInfo info = packageName == null ? context.getApplicationInfo()
                    : context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
