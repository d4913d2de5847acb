/*
 * Holds the app's configuration as public static strings that the whole process shares. Nothing
 * here sets or checks a value, so each field is null until it is assigned. Once assigned, the new
 * value is what every reader sees. Any class can read or overwrite these fields directly, with no
 * accessor between.
 */
package com.oa.eastfirst.config;

/**
 * 应用配置: hosts and keys filled from resources by BaseApplication.
 */
public class AppConfig {
    public static String appTypeId;
    public static String softName;
    public static String softId;
    public static String qqData;
    public static String appName;
    public static String mallAppKey;
    public static String mallSecret;
    public static String getuiMasterSecret;
    /** 渠道 (DFTT/TTKB/GDYTT...) */
    public static String channel;
    /** 领奖接口的 appKey */
    public static String presentType;
    /** 点击统计附加参数 */
    public static String statParam;
    /** 平台名 */
    public static String platform;

    public static String jpTagOpen;
    public static String appVer;
    public static String configDfShuruFa;
    public static String ttUserDfShuruFa;
    public static String ttKpDfShuruFa;
    public static String ttKp2DfShuruFa;
    public static String ttTjDfShuruFa;
    public static String ttOtDfShuruFa;
    public static String ttv1DfShuruFa;
    public static String miniSearchDfShuruFa;
    public static String configDfToutiao;
    public static String jfDfShuruFa;
    public static String tjv1DfShuruFa;
    public static String ttv1DfShuruFa1;
    public static String statisticsKpDfToutiao;
    public static String downDfToutiao;
    public static String zanDfToutiao;
    public static String mallUrl;
    public static String favoriteDfToutiao;
    public static String refreshNewsUrl;
    public static String detailUplogUrl;
    public static String detailUplogAdTestUrl;
    public static String detailUplogTestUrl;
    public static String detailStyleUrl;
    public static String aboutCommentUrl;
    public static String onlineUplogUrl;
    public static String videoChannelUrl;
    public static String nativeAdvUrl;
    public static String videoLog;
    public static String closeNews;
    public static String newsListUrl;
    public static String channelUrl;
    public static String duiduikanUrl;
    public static String secretUrl;
    public static String columnUrl;
    /** 代码里写死的占位主机 (*.example) */
    public static String placeholderHost;
}
