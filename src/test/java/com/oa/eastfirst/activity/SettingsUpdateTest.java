/*
 * Covers settings persistence, the daily update check, and push polling tied to login. Settings
 * toggles are checked through their stored preferences and through the main screen's bottom-bar
 * colour. The update test accepts the offered version, runs the main looper one task at a time
 * until the first download notification appears, and cancels through the service's saved pending
 * intent. The polling test registers and logs in through the stub server, fires the hourly alarm
 * by hand, and checks that logout removes it. A final check confirms the push stub resolves to
 * itself in-process.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.igexin.sdk.ipc.GexinMsgStub;
import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.LoginRequest;
import com.oa.eastfirst.account.request.RegisterRequest;
import com.oa.eastfirst.account.request.SmsCodeRequest;
import com.oa.eastfirst.activity.presenter.NewsDetailPresenter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.service.NotificationClickService;
import com.oa.eastfirst.service.PollingService;
import com.oa.eastfirst.util.CheckInHelper;
import com.oa.eastfirst.util.PreferenceUtil;

import cn.yunnan.toutiao.R;

/** Settings from the mine tab, the daily update check with its download, push polling and the push stub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsUpdateTest {

    /**
     * Shared application context, used for preferences and system services in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void dayMode() {
        // The night flag is a static field, so it outlives the test that set it. Resetting it
        // keeps later tests in day mode.
        BaseApplication.isNightMode = false;
    }

    @Test
    public void settingsStorePushSwitchTextSizeAndNightWhichRedrawsTheMainScreen() {
        MainActivity main = (MainActivity) AppRun.launchMain();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(300);
        main.findViewById(R.id.tv_mine_setting).performClick();
        SettingActivity settings = AppRun.next();
        ((CheckBox) settings.findViewById(R.id.cb_notify)).performClick();
        // The switch starts on by default, so a single click must store false.
        assertEquals(false, PreferenceUtil.get(app, "notify_toggle", true));
        settings.findViewById(R.id.rb_font_huge).performClick();
        // The "huge" button maps to index 3 of the presenter's size table.
        assertEquals(NewsDetailPresenter.TEXT_SIZES[3], PreferenceUtil.getInt(app, "text_size", 0));
        ((CheckBox) settings.findViewById(R.id.cb_night)).performClick();
        assertEquals("night", PreferenceUtil.get(app, "mode", "day"));
        // The mode change reaches the main screen through posted work, so the main looper is
        // drained before the colour is read.
        ShadowLooper.idleMainLooper();
        // Code 17 reaches the main screen, which redraws its bottom bar in night colours.
        assertEquals(main.getResources().getColor(R.color.bg_radiogroup_night),
                ((ColorDrawable) main.findViewById(R.id.rg_content_bottom).getBackground()).getColor());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedWithANotificationAndACancelEndsIt() {
        // The check timestamp is written between two launches so that the second launch reads it.
        AppRun.launchMain();
        // 25 h = 25 * 3600 * 1000 = 90,000,000 ms ago, which is more than a day, so the daily
        // check is due.
        PreferenceUtil.put(app, "days", System.currentTimeMillis() - 25 * 3600 * 1000L);
        MainActivity main = (MainActivity) AppRun.launchMain();
        assertTrue(AppRun.waitFor(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is formatted with the version the server reports.
        assertEquals(app.getString(R.string.update_title, "1.1.0"), shadowOf(prompt).getTitle().toString());

        // The storage state is set before the positive click, because that click starts the
        // download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Built beforehand: building a service runs the main looper.
        ServiceController<NotificationClickService> clickService =
                Robolectric.buildService(NotificationClickService.class).create();
        // The service must already exist before this click, so that creating it later does not
        // drain the queued download reports.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the download's first report runs: the notification is up, the rest still queued.
        long end = System.currentTimeMillis() + 5000;
        // This runs at most one main-looper task per pass, for up to 5 s of real time. When the
        // queue is empty it just spins until background work posts something.
        while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // FLAG_NO_CREATE returns only a pending intent the app has already made with request code
        // 0 and the "cancel" action. Without one it returns null, and the shadow call below fails.
        PendingIntent cancel = PendingIntent.getService(app, 0, new Intent(app, NotificationClickService.class)
                .setAction("cancel"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // Delivers the saved cancel intent to the prebuilt service as start id 1.
        clickService.withIntent(shadowOf(cancel).getSavedIntent()).startCommand(0, 1);
        AppRun.idle(500);
        // Nothing more is reported: no notification comes back and no installer opens.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An older or equal version offers nothing.
        new CheckInHelper(main).check("{\"versionname\":\"1.0.0\",\"url\":\"http://127.0.0.1:18808/download/a.apk\"}");
        // The same dialog object still being latest proves no new prompt was built.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLoginSchedulesHourlyPollingWhichAddsTheBonusMessageAndALogoutCancelsIt() {
        MainActivity main = (MainActivity) AppRun.launchMain();
        // nanoTime % 1000 adds up to three digits, so repeated runs seldom reuse a number the
        // server already registered.
        String phone = "13900000" + (System.nanoTime() % 1000);
        new SmsCodeRequest().requestSmsCode(main, phone, "0", null);
        // The server records the code it issued per phone. Registration waits for it so it can use
        // the real code.
        assertTrue(AppRun.waitFor(5000, () -> AppRun.smsCode(phone) != null));
        new RegisterRequest().register(main, phone, AppRun.smsCode(phone), 0, "测试", "abc123", null);
        AppRun.idle(1000);
        new LoginRequest().login(main, phone, "abc123", true, null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(AppRun.waitFor(5000, () -> !shadowOf(alarms).getScheduledAlarms().isEmpty()));
        ShadowAlarmManager.ScheduledAlarm polling = shadowOf(alarms).getScheduledAlarms().get(0);
        // 3600 * 1000 = 3,600,000 ms, one hour between polls.
        assertEquals(3600 * 1000L, polling.getIntervalMs());

        // The hour is up: the alarm starts the polling service, which finds the stand-in's new limit.
        int messages = MessageManager.getInstance(app).getMessages().size();
        // Building the service with the alarm's own saved intent reproduces the alarm firing,
        // without advancing any clock.
        Robolectric.buildService(PollingService.class, shadowOf(polling.operation).getSavedIntent())
                .create().startCommand(0, 1);
        assertTrue(AppRun.waitFor(5000, () -> MessageManager.getInstance(app).getMessages().size() > messages));
        // The limit is read from preferences, so the poll both added a message and stored the
        // server's value.
        assertEquals(5000, PreferenceUtil.getInt(app, "bonus_limit", 0));

        AccountManager.getInstance(app).clearAccountInfo(app);
        AppRun.idle(300);
        // The scheduled alarm list is empty only if logout cancelled the polling alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void theGetuiStubAnswersForItselfInProcess() {
        // Every method is a no-op, because only binder identity is tested.
        GexinMsgStub stub = new GexinMsgStub() {
            public int openSession(String s) { return 0; }
            public int closeSession(String s) { return 0; }
            public int checkSession(String s) { return 0; }
            public int setTimeWindow(int b, int d, String s) { return 0; }
            public byte[] exchange(byte[] d) { return d; }
            public int sendTextMessage(String t, String m, String x, long l) { return 0; }
            public int sendTextFeedback(String t, String m, String x, long l) { return 0; }
            public int sendDataMessage(String t, String m, byte[] d) { return 0; }
            public int sendDataFeedback(String t, String m, byte[] d) { return 0; }
            public int getState() { return 0; }
            public int getVersion() { return 0; }
        };
        // An AIDL stub attaches itself as its local interface, so asInterface returns the same
        // object instead of a proxy.
        assertSame(stub, GexinMsgStub.asInterface(stub));
    }
}
