/*
 * One Runnable reports, then reschedules itself on a main-thread Handler with the interval it
 * reads fresh from preferences on each run. Every start restarts the chain with an immediate
 * report, and destroy ends it. Being sticky, the service is restarted after the process is killed,
 * which restarts the reports.
 */
package com.oa.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.oa.eastfirst.account.request.AccountReporter;
import com.oa.eastfirst.account.request.ClientParams;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.util.PreferenceUtil;

/**
 * 在线时长统计: 应用运行期间每隔 post_online_time 秒 (远程配置 intervtime) 向
 * ApiUrls.appOnlineUrl 上报一次客户端信息; 间隔未配置 (0) 时只在启动时上报一次.
 */
public class StatisticalService extends Service {

    private Handler handler;
    /**
     * The interval is read on each run, so a changed post_online_time takes effect after the next
     * report.
     */
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            AccountReporter.postCodeQuery(ApiUrls.appOnlineUrl, ClientParams.getClientInfo());
            int interval = PreferenceUtil.getInt(StatisticalService.this, "post_online_time", 0);
            if (interval > 0) {
                // The long literal keeps the product in long: e.g. 300 seconds gives 300000 ms.
                handler.postDelayed(this, interval * 1000L);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so it is bound to the main thread's looper and reportTask runs
        // there.
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated starts from running two chains side by side.
        handler.removeCallbacks(reportTask);
        handler.post(reportTask);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this the posted task would keep firing after the service is gone.
        handler.removeCallbacks(reportTask);
        super.onDestroy();
    }
}
