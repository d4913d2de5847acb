package com.oa.eastfirst.account.thirdplatfom;

/**
 * 第三方平台配置: keys filled from resources by BaseApplication.
 */
public class ThirdPlatformConfig {
    public static String sinaAppKey;
    public static String sinaRedirectUrl;
    public static String wxAppId;
    public static String wxAppSecret;
    public static String qqAppId;
}
