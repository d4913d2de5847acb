/*
 * On each start, asks for the bonus exchange config only when the account is logged in, then stops
 * the service by its startId.
 */
package com.oa.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.message.BonusMessageRequest;

/**
 * 登录期间由 AlarmScheduler 每小时启动 (action com.demo.service.PollingService):
 * 拉取积分兑换配置, 有变化时 BonusMessageRequest 加一条积分兑换提醒消息.
 */
public class PollingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A logged-out user causes no request, but the service still stops below.
        if (AccountManager.getInstance(this).isLoggedIn()) {
            new BonusMessageRequest().requestBonusConfig(getApplicationContext(), null);
        }
        // Stops right after the request is started; it does not wait for the result.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
