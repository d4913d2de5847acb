/*
 * Rate-limits clicks app-wide using one shared timestamp, allowing at most one accepted click per
 * 500 ms.
 */
package com.oa.eastfirst.util;

/**
 * 防止快速重复点击
 */
public class ClickThrottle {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** 距上次允许的点击超过 500ms 时返回 true */
    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // Example: a click 300 ms after the last allowed one is refused without updating
        // lastClickTime, so refused clicks don't extend the wait.
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
