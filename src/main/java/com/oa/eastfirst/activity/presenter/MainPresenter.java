/*
 * Runs app startup for the main screen. startInitThread runs an AppInitTask on a new thread, and
 * that task calls the init methods here in sequence. It then posts a PostInitTask, which creates
 * the AppStartupHelper, registers the NewsPageView listener and ends by calling
 * applyNotifySetting. The package-private context, listener and pushManager fields are read and
 * written by those two tasks. Several init methods write state shared across the whole process:
 * BaseApplication statics, ApiUrls flags and preferences.
 */
package com.oa.eastfirst.activity.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.activity.VideoDetailCallback;
import com.oa.eastfirst.activity.view.NewsPageView;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.VersionHelper;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.preference.FirstRunPreference;
import com.oa.eastfirst.service.StatisticalService;
import com.oa.eastfirst.support.MachineListManager;
import com.oa.eastfirst.support.PromoManager;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.PushManager;
import com.oa.eastfirst.util.QidHelper;
import com.oa.eastfirst.util.helper.AppStartupHelper;
import com.oa.eastfirst.util.helper.CacheHolder;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.LocationHelper;

public class MainPresenter {
    private VideoDetailCallback activity;
    Context context;
    NewsPageView listener;

    private Handler handler;
    private Runnable delayedTask;

    /**
     * Null until PostInitTask runs, so anything that reads it before then gets null.
     */
    AppStartupHelper pushManager;

    private LocationHelper pushHelper;

    public MainPresenter(Context context, VideoDetailCallback activity, NewsPageView listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;

        // install_app defaults to true, so when that preference is unset, type_open_app is written
        // as 2; the constructor never changes install_app.
        if (PreferenceUtil.getBoolean(context, "install_app", true)) {
            PreferenceUtil.putInt(AppContext.getContext(), "type_open_app", 2);
        }
    }


    /**
     * Returns at once; the init steps run off the calling thread, and only the PostInitTask stage
     * is posted through AppContext.post.
     */
    public void startInitThread() {
        new Thread(new AppInitTask(this)).start();

    }

    public void initPlugins() {
        PromoManager manager = PromoManager.getInstance();
        manager.loadActivities();
    }

    public void initMessaging() {
        MessageManager.RefreshControl.setRefreshEnabled(true);
        MessageManager.getInstance(AppContext.getContext()).restartRefresh();
    }

    public void initHelper() {
        FavoritesManager.getInstance();
    }

    public void initAppEnvironment() {
        // initQidInfo runs first, so BaseApplication.versionTag and the saved qidinfo are set
        // before the rest of this setup.
        initQidInfo();

        AppContext.init();

        DeviceUtil.copyAssetFile(context, "icon_east.png");

        FirstRunPreference.getInstance(AppContext.getContext()).setSaveConfigEnabled(true);

        PreferenceUtil.putInt(AppContext.getContext(), "is_first_open_notify", 0);

        BaseApplication.isFirstLaunch = true;

        BaseApplication.channelName = Build.VERSION.RELEASE;

        BaseApplication.screenDensity = AppContext.getContext().getResources().getDisplayMetrics().density;

        PushManager.initAppState(AppContext.getContext());

        VersionHelper.getInstance(context).loadVersionName();

        CacheHolder.getCache().fetchCloudKey(true);

        MachineListManager.getInstance(context).requestMachines();
    }

    /**
     * 上报通知开关状态
     */
    final void applyNotifySetting() {
        // notify_toggle defaults to true, so an unset toggle reports 1 and only an explicit false
        // reports 0; the launch report follows in either case.
        boolean isOpenNotify = PreferenceUtil.getBoolean(AppContext.getContext(),
                "notify_toggle", true);
        if (isOpenNotify) {
            AccountReporter.reportAppStatus(1);
        } else {
            AccountReporter.reportAppStatus(0);
        }
        AccountReporter.reportAppLaunch();
    }

    /**
     * 取消延迟加载任务
     */
    public void cancelDelayedTask() {

        // Removal needs both fields set; handler is nulled afterwards, so a second call does
        // nothing.
        if (handler != null && delayedTask != null) {
            handler.removeCallbacks(delayedTask);
            handler = null;
        }
    }

    /**
     * 初始化统计
     */
    public void initStatistics() {
        com.e.a.b_2.a(false);
        com.e.a.b_2.c(AppContext.getContext());
    }

    private void initQidInfo() {
        // A qidinfo saved by an earlier run is passed on first. The current value from QidHelper
        // then replaces it in BaseApplication.versionTag and in the preferences, and syncQid runs
        // last.
        String qidinfo = PreferenceUtil.getString(AppContext.getContext(), "qidinfo", (String) null);
        if (!TextUtils.isEmpty(qidinfo)) {
            com.e.a.a_2.a(qidinfo);
        }

        BaseApplication.versionTag = QidHelper.getQid(AppContext.getContext());

        PreferenceUtil.putString(AppContext.getContext(), "qidinfo",
                BaseApplication.versionTag);

        QidHelper.syncQid(AppContext.getContext());
    }

    /**
     * 启动统计服务
     */
    public void startStatisticalService() {
        context.startService(new Intent(AppContext.getContext(), StatisticalService.class));
    }

    public void initChannelFlags() {
        // Channel "DFTT" or "TTKB" turns on enableTestMode and enableLogging, and only "GDYTT"
        // turns on enableDebugApi. Both checks assign in every branch, so all three flags are
        // rewritten each time this runs.
        if ("DFTT".equals(AppConfig.channel)
                || "TTKB".equals(AppConfig.channel)) {
            ApiUrls.enableTestMode = true;
            ApiUrls.enableLogging = true;
        } else {
            ApiUrls.enableTestMode = false;
            ApiUrls.enableLogging = false;
        }
        if ("GDYTT".equals(AppConfig.channel)){
            ApiUrls.enableDebugApi=true;
        }else {
            ApiUrls.enableDebugApi=false;
        }
    }

    /**
     * 启动定位
     */
    public void initPushHelper() {
        // The helper instance is kept in pushHelper, and start is called on it each time this
        // method runs.
        pushHelper = LocationHelper.getInstance(context);
        pushHelper.start();
    }

}
