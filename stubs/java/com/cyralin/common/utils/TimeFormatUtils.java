/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * TimeFormatUtils converts a date text from one pattern to another.
 */
package com.cyralin.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    /** The date text read with the pattern from and written with the pattern to; "" when it can't be read. */
    public static String convert(String date, String from, String to) {
        try {
            Date parsed = new SimpleDateFormat(from, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(to, Locale.getDefault()).format(parsed);
        } catch (Exception e) {
            return "";
        }
    }
}
