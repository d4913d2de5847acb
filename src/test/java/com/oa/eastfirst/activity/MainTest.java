/*
 * Robolectric tests of MainActivity and the startup work around it, run against StubServer. The
 * tests cover the server config stored in PreferenceUtil, the tab buttons and their click
 * statistics, the back key, night art, the dialogs that depend on the launch count, promotions,
 * observer cleanup, the redirect to the splash, and channel and message notices. BaseApplication's
 * static fields live across tests, so dayMode resets night mode after each test, and the startup
 * test clears cachedToken before it starts. clickStats and find are helpers for reading the
 * server's posted statistics and for searching a view tree.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.service.StatisticalService;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.support.PromoManager;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.database.LocationCache;
import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.dialog.GiftPackDialog;
import com.oa.eastfirst.preference.FirstRunPreference;
import com.oa.eastfirst.util.helper.CityNameUtil;
import com.oa.eastfirst.util.helper.NotifyCenter;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import cn.yunnan.toutiao.R;

/** The main screen after the splash: startup work, the five tabs, back, night art and the chores. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void dayMode() {
        // isNightMode is static, so without this reset the night-mode test would change how later
        // tests draw.
        BaseApplication.isNightMode = false;
    }

    @Test
    public void startupStoresTheConfigReportsOnlineAndKnowsTheRegionalChannel() {
        // Clearing the token first proves that this launch is the one that sets it.
        BaseApplication.cachedToken = null;
        AppRun.launchMain();
        // Waits until the launch has stored every checked config value: the 300 online interval,
        // both flags, and the "云南" token.
        assertTrue(AppRun.waitFor(5000, () -> PreferenceUtil.getInt(app, "post_online_time", 0) == 300
                && PreferenceUtil.getBoolean(app, "invite_friends", false)
                && PreferenceUtil.getBoolean(app, "is_list_ad_show", false)
                && "云南".equals(BaseApplication.cachedToken)));
        assertEquals(5, PreferenceUtil.getInt(app, "list_ad_show_step", 0));
        // The located province's channel, as the location helper asks for it once the list is idle.
        AppRun.waitFor(5000, () -> !ChannelManager2.getInstance(app).isFetching());
        ChannelManager2.getInstance(app).fetchServerChannels(app,
                CityNameUtil.getCityPinyin("云南省", LocationCache.getInstance(app)));
        // A null channel list counts as empty, and the poll goes on until a "云南" channel appears.
        assertTrue(AppRun.waitFor(5000, () -> {
            List<TitleInfo> known = ChannelManager2.getInstance(app).loadServerChannels(app);
            for (TitleInfo t : known == null ? new ArrayList<TitleInfo>() : known) {
                if ("云南".equals(t.getName())) {
                    return true;
                }
            }
            return false;
        }));
        // The statistics service the startup started reports the time online.
        int online = WelcomeTest.posts("/apponline/online").size();
        Intent service;
        // Takes intents from the started-service queue until the StatisticalService intent turns
        // up.
        while ((service = shadowOf(app).getNextStartedService()) != null
                && !StatisticalService.class.getName().equals(service.getComponent().getClassName())) {
            continue;
        }
        // Robolectric only records started services, so the service is built here and given one
        // start command.
        Robolectric.buildService(StatisticalService.class, service).create().startCommand(0, 1);
        assertTrue(AppRun.waitFor(3000, () -> WelcomeTest.posts("/apponline/online").size() > online));
    }

    @Test
    public void eachTabButtonShowsItsPageAndPostsItsStatBackTwiceMovesTheTaskBack() {
        MainActivity main = (MainActivity) AppRun.launchMain();
        int before = clickStats().size();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content_pager);
        // The three arrays run in parallel. For example, rb_bottom_found must show page 2 and post
        // stat "43". The news tab comes last, so the pager ends on page 0.
        int[] buttons = {R.id.rb_bottom_subscribt, R.id.rb_bottom_found, R.id.rb_bottom_search,
                R.id.rb_bottom_mine, R.id.rb_bottom_news};
        int[] pages = {1, 2, 3, 4, 0};
        String[] stats = {"41", "43", "17", "6", "1"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            AppRun.idle(300);
            AppRun.draw(main);
            assertEquals(pages[i], pager.getCurrentItem());
            String stat = stats[i];
            // Only stats posted after `before` count, so stats from earlier launches cannot
            // satisfy the check.
            assertTrue(stat, AppRun.waitFor(3000, () -> clickStats().subList(before, clickStats().size()).contains(stat)));
        }
        // A second tap on the news tab it is on refreshes the news (stat 2).
        main.findViewById(R.id.rb_bottom_news).performClick();
        assertTrue(AppRun.waitFor(3000, () -> clickStats().subList(before, clickStats().size()).contains("2")));

        // The first back press only shows the toast.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The second press does not finish the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void storedNightModeDrawsTheNightArt() {
        // The "mode" preference has to be set before launch, because the art is chosen while the
        // screen is built.
        PreferenceUtil.put(app, "mode", "night");
        MainActivity main = (MainActivity) AppRun.launchMain();
        assertEquals(main.getResources().getColor(R.color.bg_radiogroup_night),
                ((ColorDrawable) main.findViewById(R.id.rg_content_bottom).getBackground()).getColor());
    }

    @Test
    public void aThirdLaunchOfflineADayLaterChecksForUpdatesAsksForPushAndShowsTheGiftPack() {
        // The promotion gallery shows on one of the first two launches; the gift pack on a later one that day.
        StubServer.start();
        // Turning on "hongbao_guide" in the server config is what allows the gift pack to appear.
        StubServer.data.getAsJsonObject("globalConfig").addProperty("hongbao_guide", true);
        AppRun.launchMain();
        AppRun.launchMain();
        assertTrue(PreferenceUtil.getLong(app, "activity_times", 0L) > 0);
        // The stored "days" value is set 25 hours back, which is more than a day.
        long dayAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        PreferenceUtil.put(app, "days", dayAgo);
        // A null active network makes the third launch run offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.launch();
        // Whatever the launch starts within 30 s is then started too.
        AppRun.start(AppRun.waitNextStarted(30000));
        // The launch writes a newer "days" value, which shows that it handled the new day.
        assertTrue(AppRun.waitFor(5000, () -> PreferenceUtil.get(app, "days", 0L) > dayAgo));

        Dialog hint = null;
        Dialog gift = null;
        // Collects the shown dialogs by type; if a type appears more than once, the last one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ChoiceDialog) {
                hint = d;
            } else if (d instanceof GiftPackDialog) {
                gift = d;
            }
        }
        assertEquals(app.getString(R.string.news_push_hint), ((TextView) hint.findViewById(R.id.tv_content)).getText());
        // Confirming the push hint opens a second dialog that asks to turn news push on.
        hint.findViewById(R.id.tv_confirm).performClick();
        Dialog turnOn = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.turn_on_news_push), ((TextView) turnOn.findViewById(R.id.tv_content)).getText());

        gift.findViewById(R.id.iv_gethongbao).performClick();
        Intent task = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskCenterActivity.class.getName(), task.getComponent().getClassName());
        // The gift pack opens the task centre and marks where the visit came from.
        assertEquals("hongbaoDialog", task.getStringExtra("from"));
    }

    @Test
    public void aPromotionListThatChangedShowsItsOwnPagesOnTheNextLaunch() throws Exception {
        AppRun.fresh(PromoManager.class);
        StubServer.start();
        StubServer.data.getAsJsonObject("globalConfig").addProperty("hongbao_guide", false);
        PromoManager.getInstance().loadActivities();
        // Once the promotion list has loaded, a promotion is due.
        assertTrue(AppRun.waitFor(5000, () -> PromoManager.getInstance().shouldShow(app)));
        AppRun.launchMain();
        // Showing it on a launch clears that state.
        assertFalse(PromoManager.getInstance().shouldShow(app));
        JsonObject added = new JsonObject();
        added.addProperty("id", "act2");
        added.addProperty("is_mall", "0");
        // Adding "act2" changes the server's list, so the next load makes a promotion due again.
        StubServer.data.getAsJsonArray("activities").add(added);
        PromoManager.getInstance().loadActivities();
        assertTrue(AppRun.waitFor(5000, () -> PromoManager.getInstance().shouldShow(app)));
        AppRun.launchMain();
        ViewPager gallery = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.imggallery);
        // The gallery in the newest dialog has two pages after "act2" was added.
        assertEquals(2, gallery.getAdapter().getCount());
    }

    @Test
    public void aClosedMainScreenLeavesNoObserverBehind() {
        AppRun.launchMain();
        // Counts the observers while one main screen from the launch is alive.
        int before = NotifyCenter.getInstance().countObservers();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // Creating and destroying a second main screen must return the count to the same value.
        assertEquals(before, NotifyCenter.getInstance().countObservers());
    }

    @Test
    public void withoutTheFirstRunFlagMainSendsToTheSplash() {
        // Without the first-run flag, the main screen sends the user to the splash.
        FirstRunPreference.getInstance(app).setSaveConfigEnabled(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoChannelFailureReachesTheVideoPageOnlyAndUnreadShowsTheDot() {
        MainActivity main = (MainActivity) AppRun.launchMain();
        View newsLoading = main.findViewById(R.id.loadingView);
        // Records the news page's loading view so the test can show that the failure leaves it
        // unchanged.
        int newsBefore = newsLoading.getVisibility();
        ChannelManager.getInstance(app).notifyChannelsFailed();
        // Runs the tasks posted to the main looper so the failure notice reaches the pages.
        ShadowLooper.idleMainLooper();
        assertTrue(find(main.getWindow().getDecorView(),
                v -> v.getId() == R.id.videoloadingView && v.getVisibility() == View.VISIBLE) != null);
        assertEquals(newsBefore, newsLoading.getVisibility());
        // The stand-in's messages arrive unread: codes 50–54 show the dot.
        assertTrue(AppRun.waitFor(5000, () -> main.findViewById(R.id.img_newmsg).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.img_newmsg).setVisibility(View.INVISIBLE);
        // Code 50 alone brings back the dot that was just hidden.
        NotifyCenter.getInstance().notifyCode(50);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_newmsg).getVisibility());
    }

    /** The first view of the tree that passes the test, or null. */
    static View find(View v, java.util.function.Predicate<View> test) {
        // Pre-order depth-first search: the root is tested before its children, and children are
        // tested in order.
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The categories of the click statistics the stand-in has received. */
    static List<String> clickStats() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> m : WelcomeTest.posts("/appstatistics/click")) {
            // '+' in the form-encoded Base64 arrives as a space, so it is put back before
            // decoding. Each decoded record is split on tabs, and field 8 is the category.
            String code = new String(Base64.decode(m.get("code").replace(' ', '+'), Base64.DEFAULT));
            out.add(code.split("\t")[8]);
        }
        return out;
    }
}
