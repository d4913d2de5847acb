/*
 * Tests the splash activity in two modes. Without ads, the main looper clock is advanced so that
 * the main screen starts exactly at 2 s and receives the launcher's news bundle. With ads, a
 * helper forces wifi, launches, and idles until the ad list arrives. Tests then observe the ad
 * rotation and countdown in real time, the skip button, and a tapped ad. Statistics are counted by
 * reading the stub server's request log by reflection, each compared against a count taken before
 * the action.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.oa.eastfirst.AppRun;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.yunnan.toutiao.R;
import stubserver.StubServer;

/** The launcher's splash: the main screen after 2 s without ads; on wifi its ads shown in turn, skipped or tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeTest {

    @Test
    public void withoutAdsTheMainScreenFollowsAfterTwoSecondsWithTheNewsBundle() {
        // The ads and news URL are served from the local stub server.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Bundle push = new Bundle();
        push.putString("url", "http://127.0.0.1:18808/news/n001.html");
        launcher.putExtra("NewsBundle", push);
        // setup() takes the activity through create, start and resume, so the splash timer is
        // already posted.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // On mobile data (the device's default here) the splash's app-download ads are dropped.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // At 1,500 ms nothing has been started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Another 500 ms makes 2,000 ms in total, when the main screen must start.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(push.getString("url"), main.getBundleExtra("NewsBundle").getString("url"));
        assertTrue(w.isFinishing());
    }

    @Test
    public void adsShowInTurnUnderTheCountdownThenTheMainScreen() {
        // The log keeps accumulating across tests, so only the growth from this baseline is
        // checked.
        int shown = posts("/getwapdata/show").size();
        WelcomeActivity w = launchWithAds();
        ViewGroup ads = (ViewGroup) w.findViewById(R.id.adsRl);
        View a = w.findViewById(R.id.iv_ad_a);
        // The ad shown is the one drawn on top, over its neighbour.
        assertTrue(ads.indexOfChild(a) > ads.indexOfChild(w.findViewById(R.id.iv_ad_b)));
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(480, a.getWidth());
        // Two seconds per ad, so with two ads the label shows 4.
        assertEquals(w.getString(R.string.skip_ad, String.valueOf(w.adList.size() * 2)),
                w.skipButton.getText().toString());
        // The countdown runs in real seconds: each ad has two, then the next one takes its place.
        View b = w.findViewById(R.id.iv_ad_b);
        assertTrue(AppRun.waitFor(4000, () -> b.getVisibility() == View.VISIBLE && a.getVisibility() == View.GONE));
        // At least two new show reports are expected, one for each ad shown.
        assertTrue(AppRun.waitFor(3000, () -> posts("/getwapdata/show").size() >= shown + 2));
        assertTrue(AppRun.waitFor(4000, () -> w.isFinishing()));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void skipOpensTheMainScreen() {
        WelcomeActivity w = launchWithAds();
        w.skipButton.performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Skipping clears the timer reference, so the countdown cannot start the main screen a
        // second time.
        assertNull(w.countdownTimer);
    }

    @Test
    public void anAdTapReportsTheClickAndOpensTheAdOverTheMainScreen() {
        int clicks = posts("/getwapdata/click").size();
        WelcomeActivity w = launchWithAds();
        View a = w.findViewById(R.id.iv_ad_a);
        long t = SystemClock.uptimeMillis();
        // A down event followed by an up 50 ms later at the same point forms a tap.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The ad's page opens over the main screen, so it is the last one started.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(w.currentAd.getUrl(), detail.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The click report is sent asynchronously, so the test waits for the log to grow.
        assertTrue(AppRun.waitFor(3000, () -> posts("/getwapdata/click").size() > clicks));
    }

    /** Launches the app on wifi and lets real time pass with the clock still until the splash shows its ads. */
    private static WelcomeActivity launchWithAds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WelcomeActivity w = (WelcomeActivity) AppRun.launch();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 s of real time, because the ads arrive from background
        // work.
        while (w.adList == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("no ads came", w.adList);
        // Drawing gives the ad views real sizes and visibility for the assertions.
        AppRun.draw(w);
        return w;
    }

    /** The statistics posts the stand-in has received on a path. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> posts(String path) {
        try {
            // Reads the stub server's static request log, which is not public.
            java.lang.reflect.Field f = Class.forName("stubserver.Content").getDeclaredField("STAT_LOG");
            f.setAccessible(true);
            List<Map<String, String>> all = (List<Map<String, String>>) f.get(null);
            List<Map<String, String>> out = new java.util.ArrayList<>();
            for (Map<String, String> m : all) {
                // Each entry records its request path under "_path". Only exact matches are kept.
                if (path.equals(m.get("_path"))) {
                    out.add(m);
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            // Any reflection failure turns into a test failure rather than an empty list.
            throw new AssertionError(e);
        }
    }
}
