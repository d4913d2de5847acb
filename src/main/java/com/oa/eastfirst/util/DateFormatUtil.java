/*
 * Formats today's date as an eight-digit yyyyMMdd string in the default time zone.
 */
package com.oa.eastfirst.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtil {
    /** 当天日期 "yyyyMMdd" */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
