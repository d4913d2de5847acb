package com.oa.eastfirst.util;

import android.app.Application;

/**
 * 应用数据收集: holds the application the collected data belongs to.
 */
public class AppDataCollector {
    private final Application application;

    public AppDataCollector(Application application) {
        this.application = application;
    }
}
