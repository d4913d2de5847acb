package com.oa.eastfirst.config;

import com.oa.eastfirst.application.BaseApplication;

public class MallUrls {
    public static String pointUrl = "http://" + AppConfig.ttKpDfShuruFa + "/point?k=";
    public static String integralRuleUrl = "http://" + AppConfig.ttKpDfShuruFa + "/integralrule";
    public static String mallSuccessUrl = "http://" + AppConfig.ttKpDfShuruFa + "/mall/success";
    public static String mallFailureUrl = "http://" + AppConfig.ttKpDfShuruFa + "/mall/failure";
    public static String historyUrl = "http://" + AppConfig.ttKpDfShuruFa + "/history?accid=";
    public static String historyDetailTwoUrl = "http://" + AppConfig.ttKpDfShuruFa + "/history/detail/id/2";
    public static String historyDetailOneUrl = "http://" + AppConfig.ttKpDfShuruFa + "/history/detail/id/1";
    public static String firstShareUrl = "http://" + AppConfig.ttKpDfShuruFa + "/taskfinish/firstshare?k=";
    public static String shareUrl = "http://" + AppConfig.ttKpDfShuruFa + "/taskfinish/share?k=";
    public static String newUserRegUrl = "http://" + AppConfig.ttKpDfShuruFa + "/reglog/newuser?k=";
    public static String autoLoginUrl = "http://" + AppConfig.jfDfShuruFa + "/autoLogin/login";
    public static String alipayRechargeUrl = "http://" + AppConfig.jfDfShuruFa + "/recharge/alipay";
    /**
     * autoLoginDuoduoUrl and autoLoginTestUrl are built from the same host and path, so they hold
     * equal strings.
     */
    public static String autoLoginDuoduoUrl = "http://" + AppConfig.placeholderHost + "/autoLogin/login";
    public static String autoLoginTestUrl = "http://" + AppConfig.placeholderHost + "/autoLogin/login";
    /**
     * sdkLevel is read at load time: it is 1 once initComponents has run, giving ?actid=1, and
     * otherwise its initial 23.
     */
    public static String activityUrl = "http://" + AppConfig.jfDfShuruFa + "/Activity/?actid=" + BaseApplication.sdkLevel;
    public static String timestampUrl = "http://" + AppConfig.tjv1DfShuruFa + "/statistics/timestamp";
}
