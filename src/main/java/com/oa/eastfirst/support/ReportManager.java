/*
 * Keeps one PlayStatReporter built from the application context and forwards playback statistics
 * to it unchanged, in the same argument order.
 */
package com.oa.eastfirst.support;

import android.content.Context;

import com.oa.eastfirst.api.PlayStatReporter;

public class ReportManager {

    private static ReportManager instance;
    private PlayStatReporter videoReport;

    private ReportManager(Context context) {
        videoReport = new PlayStatReporter(context);
    }

    /**
     * Unsynchronized lazy singleton; only the first call's context is used, and later ones are
     * ignored.
     */
    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    public void report(String url, String vid, String title, String time,
                       String kbps, String bufferTimes, String videotype, String drag) {
        videoReport.reportPlay(url, vid, title, time, kbps, bufferTimes, videotype, drag);
    }
}
