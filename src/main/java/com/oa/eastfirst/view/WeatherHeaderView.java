/*
 * Shows a city's name as a tappable row and keeps that city's weather text for the weather page. A
 * local broadcast receiver drops intents whose cityName extra differs from this row's city. For a
 * matching "update_weather" it asks WeatherRequester for the weather, and a matching "get_weather"
 * stores the response. The receiver is registered in the constructor and on attach. It is removed
 * on detach, or, through an application lifecycle callback, when the owning activity is destroyed.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.activity.WeatherH5Activity;
import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.database.DistrictDao;
import com.oa.eastfirst.util.helper.WeatherRequester;

/**
 * Weather row at the top of a city channel's list. "update_weather" for this city fetches the
 * weather (WeatherRequester answers with "get_weather"); a tap opens the weather page with it.
 */
public class WeatherHeaderView extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private String cityName;
    /**
     * District code looked up from the city name at construction; it is sent with the weather
     * request and to the weather page.
     */
    private String cityCode;
    /**
     * Last weather response for this city; empty until a matching "get_weather" broadcast arrives.
     */
    private String weatherData;
    private TextView cityView;
    /**
     * Guards against registering the same receiver twice, since both the constructor and
     * onAttachedToWindow call register.
     */
    private boolean registered;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every header listens for the same two actions, so a broadcast for another city, or
            // one without a cityName extra, is dropped here.
            if (cityName == null || !cityName.equals(intent.getStringExtra("cityName"))) {
                return;
            }
            if ("update_weather".equals(intent.getAction())) {
                WeatherRequester.requestWeather(activity, cityCode, cityName);
            } else if ("get_weather".equals(intent.getAction())) {
                weatherData = intent.getStringExtra("response");
            }
        }
    };
    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // Covers a row that is never attached or detached: when its activity is destroyed, the
            // receiver and this callback are removed so neither outlives the activity.
            if (a == activity) {
                unregister();
            }
        }
    };

    public WeatherHeaderView(Activity activity, String cityName) {
        super(activity);
        this.activity = activity;
        this.cityName = cityName;
        cityCode = DistrictDao.getInstance(activity).getCodeByDistrict(cityName);
        setGravity(Gravity.CENTER_VERTICAL);
        cityView = new TextView(activity);
        cityView.setText(cityName);
        addView(cityView);
        setOnClickListener(this);
        // Listens from the start: the adapter sends "update_weather" right after building the row.
        register();
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; does nothing while the constructor's registration is
        // still active.
        register();
    }

    private void register() {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_weather");
        filter.addAction("get_weather");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    private void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        // Cleared so a later attach can register again.
        registered = false;
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        unregister();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // With no weather yet, a request is sent, but the page still opens at once with a null or
        // empty weatherData extra. The reply only reaches weatherData for later taps.
        if (TextUtils.isEmpty(weatherData)) {
            WeatherRequester.requestWeather(activity, cityCode, cityName);
        }
        Intent intent = new Intent(activity, WeatherH5Activity.class);
        intent.putExtra("url", ApiUrls.weatherH5Url);
        intent.putExtra("location", cityName);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);
        intent.putExtra("weatherData", weatherData);
        activity.startActivity(intent);
    }
}
