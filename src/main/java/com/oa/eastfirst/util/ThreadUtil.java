/*
 * Runs background tasks on one shared cached thread pool, which reuses idle threads and adds new
 * ones without limit when all are busy.
 */
package com.oa.eastfirst.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
