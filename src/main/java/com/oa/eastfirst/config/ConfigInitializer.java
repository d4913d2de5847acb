/*
 * Copies AppConfig.softName and softId into static fields; appName and appId receive those same
 * two values, not separate ones.
 */
package com.oa.eastfirst.config;

/**
 * 初始化配置
 */
public class ConfigInitializer {
    public static String softName;
    public static String softId;
    public static String appName;
    public static String appId;

    public static void init() {
        softName = AppConfig.softName;
        softId = AppConfig.softId;
        appName = AppConfig.softName;
        appId = AppConfig.softId;
    }
}
