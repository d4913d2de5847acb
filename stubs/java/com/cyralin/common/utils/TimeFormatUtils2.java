/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * TimeFormatUtils2 writes a duration as a player shows it.
 */
package com.cyralin.common.utils;

import java.util.Locale;

public class TimeFormatUtils2 {

    /** A duration in milliseconds as "mm:ss" ("h:mm:ss" from one hour on). */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
