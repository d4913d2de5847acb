/*
 * Checks that an open screen built in day mode stays the same instance when NotifyCenter posts
 * code 11, but is recreated by code 17 and then shows its mask view. Night mode is the static
 * BaseApplication.isNightMode, which the test sets before notifying so the recreated instance
 * reads it. The main looper is idled after each notifyCode so any work the notification posts runs
 * before the checks.
 */
package com.oa.eastfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.oa.eastfirst.activity.SubscribtTastGuideActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.helper.NotifyCenter;

import cn.yunnan.toutiao.R;

/**
 * A day/night switch is posted through NotifyCenter as code 17: an open screen that rebuilds on
 * it comes back in the new mode; other codes leave it as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityNotifyTest {

    @After
    public void dayMode() {
        // The flag is static and outlives the test, so it is set back to day mode even when an
        // assertion fails; otherwise later tests would start in night mode.
        BaseApplication.isNightMode = false;
    }

    @Test
    public void nightSwitchRebuildsTheGuideScreenInNightMode() {
        ActivityController<SubscribtTastGuideActivity> controller =
                Robolectric.buildActivity(SubscribtTastGuideActivity.class).setup();
        SubscribtTastGuideActivity dayScreen = controller.get();
        assertEquals(View.GONE, dayScreen.findViewById(R.id.mask).getVisibility());

        // The flag is turned on before the code-11 notice, which shows that the flag alone leaves
        // an already built screen unchanged.
        BaseApplication.isNightMode = true;
        NotifyCenter.getInstance().notifyCode(11);
        shadowOf(Looper.getMainLooper()).idle();
        // The controller still holds the day instance, so code 11 recreated nothing.
        assertSame(dayScreen, controller.get());
        assertEquals(View.GONE, dayScreen.findViewById(R.id.mask).getVisibility());

        NotifyCenter.getInstance().notifyCode(17);
        shadowOf(Looper.getMainLooper()).idle();
        SubscribtTastGuideActivity nightScreen = controller.get();
        // A different instance after code 17 means the activity was recreated, and its visible
        // mask shows it read the night flag.
        assertNotSame(dayScreen, nightScreen);
        assertEquals(View.VISIBLE, nightScreen.findViewById(R.id.mask).getVisibility());

        controller.pause().stop().destroy();
    }
}
