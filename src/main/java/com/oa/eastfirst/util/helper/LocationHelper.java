/*
 * Gets one location fix from the Baidu LocationClient, shortens the province name, stores it, and
 * asks both channel managers to refresh for the matching city alias. start first requests channels
 * with no city, then creates the client and listener and hands configuration and client start to a
 * pool thread through LocationStartTask. The first callback saves the result and calls stop, so
 * each start yields at most one fix.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.yunnan.toutiao.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.database.LocationCache;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.support.ThreadPools;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

public class LocationHelper {

    private static LocationHelper instance;
    private Context appContext;
    LocationClient locationClient;
    private LocationReceiver locationListener;

    private LocationCache cache;

    private LocationHelper(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // activity.
        appContext = context.getApplicationContext();
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            // Double-checked creation with a lock on HistoryDao.class; the first caller's context
            // is used and later contexts are ignored.
            synchronized (HistoryDao.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    public void start() {
        // cache must be set before a fix arrives, because saveLocation passes it to CityNameUtil.
        cache = LocationCache.getInstance(appContext);
        // Channels are requested without a city first, so lists are loaded even if no fix ever
        // comes.
        clearLocation();
        startLocating();
    }

    private void startLocating() {
        try {
            locationClient = new LocationClient(appContext);
            locationListener = new LocationReceiver();
            locationClient.registerLocationListener(locationListener);
            ThreadPools.getExecutor().execute(new LocationStartTask(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            // Clearing the fields lets LocationStartTask's null checks skip starting a client that
            // was already stopped.
            locationListener = null;
            locationClient = null;
        }
    }

    void configureClient(LocationClient client) {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setServiceName("com.baidu.location.service_v2.9");
            option.setAddrType("all");
            option.setPriority(2);
            option.setPriority(1);
            option.setIgnoreKillProcess(false);
            option.disableCache(true);
            client.setLocOption(option);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void saveLocation(String provinceName) {
        if (!TextUtils.isEmpty(provinceName)) {
            String cityAlias = CityNameUtil.getCityPinyin(provinceName, cache);
            ChannelManager2 channelManager2 = ChannelManager2.getInstance(appContext);
            channelManager2.fetchServerChannels(appContext, cityAlias);
            ChannelManager channelManager = ChannelManager.getInstance(appContext);
            channelManager.requestChannels(appContext, cityAlias);
        }
    }

    private void clearLocation() {
        ChannelManager2.getInstance(appContext).fetchServerChannels(appContext, (String) null);
        ChannelManager.getInstance(appContext).requestChannels(appContext, (String) null);
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // With a null location or an empty province, saveLocation(null) does nothing, but the
            // client is still stopped.
            String provinceName = null;
            if (bdLocation != null) {
                provinceName = bdLocation.getProvince();
                if (!TextUtils.isEmpty(provinceName)) {
                    String provinceName2 = "";
                    // Names starting with either resource string keep their first three characters
                    // and all others their first two, so a name of length 1 would make substring
                    // throw.
                    if (provinceName.startsWith(AppContext.getString(R.string.neimenggu))
                            || provinceName.startsWith(AppContext.getString(R.string.heilongjiang))) {
                        provinceName2 = provinceName.substring(0, 3);
                    } else {
                        provinceName2 = provinceName.substring(0, 2);
                    }
                    Log.e("devlog", "provinceName=" + provinceName2);
                    BaseApplication.cachedToken = provinceName2;
                    PreferenceUtil.putString(appContext, "province_name", provinceName2);
                }
            }
            // The full province name, not the shortened one, is used to look up the city alias.
            saveLocation(provinceName);
            stop();
        }
    }
}
