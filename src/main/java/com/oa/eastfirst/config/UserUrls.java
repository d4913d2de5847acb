/*
 * Builds account, binding, code, task and bonus URLs once at class load, joining a host read from
 * AppConfig with a fixed path. Most use ttUserDfShuruFa. The code, task, sign and hongbao ones use
 * ttKpDfShuruFa, invitationUrl uses ttKp2DfShuruFa, and putUrl and getUrl use channelUrl. As with
 * MallUrls, later changes to those hosts are not seen, and a host still null at load time puts the
 * text null into the URL.
 */
package com.oa.eastfirst.config;

public class UserUrls {
    public static String registerUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/register";
    public static String updateUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/update";
    public static String checkUserUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/checkuser";
    public static String resetPwdUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/resetpwd";
    public static String modifyUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/user/modify";
    public static String bonusReadUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/bonus/read";
    public static String makeCodeUrl = "http://" + AppConfig.ttKpDfShuruFa + "/make/code";
    public static String checkCodeUrl = "http://" + AppConfig.ttKpDfShuruFa + "/check/code";
    public static String otherLoginUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/login";
    public static String getUidUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/getuid";
    public static String otherLoginActionUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/otherlogin";
    public static String bindingUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/binding";
    public static String bindingMobileUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/bindingmobile";
    public static String unbindingUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/unbinding";
    public static String accountsByUidUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/otheruser/getaccoutsbyuid";
    public static String putUrl = "http://" + AppConfig.channelUrl + "/put";
    public static String getUrl = "http://" + AppConfig.channelUrl + "/get";
    public static String taskListUrl = "http://" + AppConfig.ttKpDfShuruFa + "/tasklist";
    public static String monthSignInfoUrl = "http://" + AppConfig.ttKpDfShuruFa + "/sign/get_month_sign_info";
    /**
     * Uses the same host and path as MallUrls.integralRuleUrl, so both hold the same string when
     * loaded after the hosts are set.
     */
    public static String integralRuleUrl = "http://" + AppConfig.ttKpDfShuruFa + "/integralrule";
    public static String hongbaoSendUrl = "http://" + AppConfig.ttKpDfShuruFa + "/hongbao/send";
    /**
     * Ends in /code/ with no value after it, so the path is incomplete until a code is appended.
     */
    public static String invitationUrl = "http://" + AppConfig.ttKp2DfShuruFa + "/invitation/index/code/";
    public static String bonusRankUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/rank/bonusall";
    public static String bonusDetailUrl = "http://" + AppConfig.ttUserDfShuruFa + "/ucenter/bonus/bonusdetail";
}
