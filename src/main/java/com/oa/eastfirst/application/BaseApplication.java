/*
 * Application subclass that, on process start, records the application context, a main-thread
 * Handler and the main thread's identity, then copies string resources into the static fields of
 * AppConfig and ThirdPlatformConfig. Other classes read these statics and the static getters
 * afterwards, so the order inside onCreate matters. The context is stored before initComponents
 * runs. The resource copies run before ConfigInitializer.init, which reads AppConfig.softName and
 * softId. The many public static flags hold process-wide state shared across screens.
 */
package com.oa.eastfirst.application;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.ConfigInitializer;
import com.oa.eastfirst.util.AppDataCollector;
import com.oa.eastfirst.util.LogUtils;
import com.oa.eastfirst.util.PermissionUtils;
import com.cyralin.common.core.CommonManager;

public class BaseApplication extends MultiDexApplication {
	/**
	 * Starts at 23, but initComponents overwrites it with 1. MallUrls.activityUrl appends this
	 * value as its actid, so the URL gets 1 if MallUrls is first loaded after that.
	 */
	public static int sdkLevel = 23;
	public static boolean isDebuggable = true;
	public static boolean isTestBuild = false;
	public static boolean isUpdateChecked = false;
	public static boolean isInitialized = false;
	public static boolean isFirstLaunch = false;
	public static String channelName = null;
	/** 夜间模式 (night mode) */
	public static boolean isNightMode = false;
	public static boolean isRestarted = false;
	public static String versionTag = "";
	public static float screenDensity;
	public static boolean isForeground;
	public static String imei;
	public static String macAddress;
	public static Activity currentActivity;
	public static AppDataCollector appManager;
	public static boolean isLoggedIn;
	public static String cachedToken;
	/** 当前是否在新闻页 (set by MainActivity's tab switch) */
	public static boolean isOnNewsTab;
	/** cleared when MainActivity finishes */
	public static boolean q;

	/**
	 * Set in onCreate and returned by getAppContext. Every resource read in initUrlConfig and
	 * initSoftConfig goes through it.
	 */
	private static Context appContext;
	private static Handler mainHandler;
	private static int mainThreadId;
	private static Thread mainThread;

	private static StringBuffer logBuffer = new StringBuffer();

	@Override
	public void onCreate() {
		super.onCreate();
		CommonManager.getInstance().init(getApplicationContext());
		// onCreate runs on the main thread, so this no-argument Handler binds to the main looper,
		// and anything posted through getMainHandler runs there.
		mainHandler = new Handler();
		appContext = getApplicationContext();
		// myTid returns the Linux thread id of the calling thread, here the main thread, and
		// getMainThreadId exposes it.
		mainThreadId = android.os.Process.myTid();
		mainThread = Thread.currentThread();
		// Must follow the appContext assignment above, because initComponents reads resources
		// through getAppContext, which would still return null and throw a NullPointerException.
		initComponents();
	}

	public void initComponents() {
		LogUtils.init();
		// Both resource copies run before ConfigInitializer.init, which reads AppConfig.softName
		// and softId set by initSoftConfig. Swapping the order would make it copy whatever
		// AppConfig held before these assignments.
		initUrlConfig();
		initSoftConfig();
		ConfigInitializer.init();
		sdkLevel = 1;
		// The null check keeps an existing collector rather than replacing it if initComponents is
		// called again.
		if (appManager == null) {
			appManager = new AppDataCollector(this);
		}

		PermissionUtils.init(this);
	}

	public AppDataCollector getAppManager() {
		return appManager;
	}

	private void initSoftConfig() {
		// Each assignment copies one string resource into a public static AppConfig field that
		// other classes read directly.
		AppConfig.appTypeId = getAppContext().getResources().getString(
				R.string.apptypeid);
		AppConfig.softName = getAppContext().getResources().getString(
				R.string.softname);
		AppConfig.softId = getAppContext().getResources().getString(R.string.softid);
		AppConfig.qqData = getAppContext().getResources().getString(R.string.qqdata);
		AppConfig.appName = getAppContext().getResources().getString(
				R.string.app_name);
		AppConfig.mallAppKey = getAppContext().getResources().getString(
				R.string.mall_appkey);
		AppConfig.mallSecret = getAppContext().getResources().getString(
				R.string.mall_secret);
		AppConfig.getuiMasterSecret = getAppContext().getResources().getString(
				R.string.getui_mastersecret);
		AppConfig.channel = getAppContext().getResources().getString(R.string.app_channel);
		AppConfig.presentType = getAppContext().getResources().getString(R.string.present_type);
		AppConfig.statParam = getAppContext().getResources().getString(R.string.stat_param);
		AppConfig.platform = getAppContext().getResources().getString(R.string.platform);

		// The sina, wx and qq platform values go into ThirdPlatformConfig rather than AppConfig.
		ThirdPlatformConfig.sinaAppKey = getAppContext().getResources().getString(
				R.string.sina_app_key);
		ThirdPlatformConfig.sinaRedirectUrl = getAppContext().getResources()
				.getString(R.string.sina_redirect_url);
		ThirdPlatformConfig.wxAppId = getAppContext().getResources().getString(
				R.string.wx_app_id);
		ThirdPlatformConfig.wxAppSecret = getAppContext().getResources().getString(
				R.string.wx_app_secret);
		ThirdPlatformConfig.qqAppId = getAppContext().getResources().getString(
				R.string.qq_app_id);
	}

	/**
	 * Copies host and URL strings into AppConfig. MallUrls and UserUrls build their static URLs
	 * from these fields when they are first loaded, so they must not be loaded before this runs,
	 * or their hosts become the text null.
	 */
	private void initUrlConfig() {
		AppConfig.jpTagOpen = getAppContext().getResources()
				.getString(R.string.jp_tag_open);
		AppConfig.appVer = getAppContext().getResources().getString(R.string.app_ver);
		AppConfig.configDfShuruFa = getAppContext().getResources().getString(
				R.string.config_dfshurufa);
		AppConfig.ttUserDfShuruFa = getAppContext().getResources().getString(
				R.string.ttuser_dfshurufa);
		AppConfig.ttKpDfShuruFa = getAppContext().getResources().getString(
				R.string.ttkp_dfshurufa);
		AppConfig.ttKp2DfShuruFa = getAppContext().getResources().getString(
				R.string.ttkp2_dfshurufa);
		AppConfig.ttTjDfShuruFa = getAppContext().getResources().getString(
				R.string.tttj_dfshurufa);
		AppConfig.ttOtDfShuruFa = getAppContext().getResources().getString(
				R.string.ttot_dfshurufa);
		AppConfig.ttv1DfShuruFa = getAppContext().getResources().getString(
				R.string.ttv1_dfshurufa);
		AppConfig.miniSearchDfShuruFa = getAppContext().getResources().getString(
				R.string.minisearch_dfshurufa);
		AppConfig.configDfToutiao = getAppContext().getResources().getString(
				R.string.config_dftoutiao);
		AppConfig.jfDfShuruFa = getAppContext().getResources().getString(
				R.string.jf_dfshurufa);
		AppConfig.tjv1DfShuruFa = getAppContext().getResources().getString(
				R.string.tjv1_dfshurufa);
		AppConfig.ttv1DfShuruFa1 = getAppContext().getResources().getString(
				R.string.ttv1_dfshurufa1);
		AppConfig.statisticsKpDfToutiao = getAppContext().getResources().getString(
				R.string.statistics_kp_dftoutiao);
		AppConfig.downDfToutiao = getAppContext().getResources().getString(
				R.string.down_dftoutiao);
		AppConfig.zanDfToutiao = getAppContext().getResources().getString(
				R.string.zan_dftoutiao);
		AppConfig.mallUrl = getAppContext().getResources().getString(R.string.mall_url);
		AppConfig.favoriteDfToutiao = getAppContext().getResources().getString(
				R.string.favorite_dftoutiao);
		AppConfig.refreshNewsUrl = getAppContext().getResources().getString(
				R.string.url_refreshNews);
		AppConfig.detailUplogUrl = getAppContext().getResources().getString(
				R.string.url_detailUplog);
		AppConfig.detailUplogAdTestUrl = getAppContext().getResources().getString(
				R.string.url_detailUplog_ad_test);
		AppConfig.detailUplogTestUrl = getAppContext().getResources().getString(
				R.string.url_detailUplog_test);
		AppConfig.detailStyleUrl = getAppContext().getResources().getString(
				R.string.url_detailStyle);
		AppConfig.aboutCommentUrl = getAppContext().getResources().getString(
				R.string.url_aboutComment);
		AppConfig.onlineUplogUrl = getAppContext().getResources().getString(
				R.string.url_onlineUplog);
		AppConfig.videoChannelUrl = getAppContext().getResources().getString(
				R.string.url_videochannel);
		AppConfig.nativeAdvUrl = getAppContext().getResources().getString(
				R.string.url_nativeAdv);
		AppConfig.videoLog = getAppContext().getResources().getString(
				R.string.video_log);
		AppConfig.closeNews = getAppContext().getResources().getString(
				R.string.close_news);
		AppConfig.newsListUrl = getAppContext().getResources().getString(
				R.string.url_news_list);
		AppConfig.channelUrl = getAppContext().getResources().getString(
				R.string.url_channel);
		// Context.getString reads the same resource table as the getResources().getString calls
		// above.
		AppConfig.duiduikanUrl = getAppContext().getString(
				R.string.url_duiduikan);
		AppConfig.secretUrl = getAppContext().getString(
				R.string.url_secret);
		AppConfig.columnUrl = getAppContext().getString(
				R.string.url_column);
		AppConfig.placeholderHost = getAppContext().getString(R.string.url_placeholder);
	}

	/**
	 * Null until onCreate has run. The same holds for getAppContext, and getMainThreadId returns 0
	 * until then.
	 */
	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

}
