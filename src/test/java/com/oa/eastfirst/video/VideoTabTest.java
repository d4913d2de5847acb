/*
 * Robolectric tests for the video tab. They cover the channel list and its paging from the
 * stubserver, inline play and its network prompts, the video detail screen, channel management,
 * the three-hour cache of a channel's list, and the failure view. The static helpers are shared
 * with ListsTest: seen reads the server's recorded tables by reflection, findText searches the
 * view tree, drag sends a slow touch drag, and shows polls until a text is drawn. network switches
 * the active connection type through the ConnectivityManager shadow. loadedAt reads a channel's
 * last load time, stored in preferences under the channel type plus videoValidTime.
 */
package com.oa.eastfirst.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.support.VideoPlayerHolder;
import com.oa.eastfirst.ui.widget.ijkplayer.VideoPlayView;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;

import cn.yunnan.toutiao.R;

/** [15 video] the video tab, inline play, video detail, video channel management. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTabTest {

    /** The app's singletons that keep the first screen's context live past one test's app. */
    @Before
    public void freshProcess() throws Exception {
        AppRun.fresh(VideoPlayerHolder.class, ChannelManager.class, com.oa.eastfirst.database.DatabaseManager.class,
                com.oa.eastfirst.database.FavoritesDao.class);
    }

    /** What the stand-in server recorded (its tables are package-private). */
    public static Object seen(String cls, String field) throws Exception {
        // The class is looked up in the stubserver package and the field is read with null as the
        // instance, so only static fields can be read this way.
        java.lang.reflect.Field f = Class.forName("stubserver." + cls).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed network is connected and available, with subtype 0. Only the type changes
        // between calls.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Depth-first search that returns the first shown TextView whose whole text equals the given
     * text exactly. Views that are not shown never match, and null means nothing was found.
     */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A finger drag up the view, as a scroll to the list's end. */
    public static void drag(View v, float fromY, float toY) {
        // All events share one down time. Ten moves 20 ms apart step evenly at x 240; for example,
        // from 700 to 100 each step is 60 px.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 240, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            AppRun.idle(20);
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE,
                    240, fromY + (toY - fromY) * i / 10, 0));
        }
        // The up event comes 600 ms after the last move and at the same y, so the release adds no
        // further travel. The idle afterwards lets a load triggered at the list's end run.
        AppRun.idle(500);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, 240, toY, 0));
        AppRun.idle(1000);
    }

    /**
     * Redraws the activity on every poll and waits up to 8000 ms for a shown exact match.
     */
    public static boolean shows(final Activity a, final String text) {
        return AppRun.waitFor(8000, new AppRun.Check() {
            @Override
            public boolean ok() {
                AppRun.draw(a);
                return findText(a.getWindow().getDecorView(), text) != null;
            }
        });
    }

    static long loadedAt(String type) {
        // Returns 0 when the channel has no stored load time.
        return PreferenceUtil.getLong(AppContext.getContext(), type + "videoValidTime", 0L);
    }

    /** Opens the video tab from the launcher; its first channel lists the stand-in's videos. */
    static Activity openVideoTab() {
        Activity main = AppRun.launchMain();
        // rb_bottom_subscribt is the bottom button that opens the video tab. The first video title
        // must show before the activity is returned.
        main.findViewById(R.id.rb_bottom_subscribt).performClick();
        assertTrue(shows(main, "小猫学会开门"));
        return main;
    }

    @Test
    public void videoTabListsTheStandInsVideosAndReTapAsksAgain() throws Exception {
        final Activity main = openVideoTab();
        AppRun.save(main, "target/h5-video-tab.png");
        // the end of the list loads more (the stand-in's 22 videos: 20, then 2)
        View shown = findText(main.getWindow().getDecorView(), "小猫学会开门");
        // Walks up from the title to the list whose id is videolistView.
        while (shown.getId() != R.id.videolistView) {
            shown = (View) shown.getParent();
        }
        final android.widget.ListView videos = (android.widget.ListView) shown;
        final int rows = videos.getAdapter().getCount();
        // Twelve scrolls of 500 px bring the list near its end before the drag asks for the next
        // page. The count must then grow by exactly 2.
        for (int i = 0; i < 12; i++) {
            videos.scrollListBy(500);
            AppRun.draw(main);
        }
        drag(videos, videos.getHeight() - 20, 20);
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return videos.getAdapter().getCount() == rows + 2;
            }
        }));
        // Loading the vtuijian channel stored a time. Tapping the already selected video tab
        // button again must store a later one.
        final long first = loadedAt("vtuijian");
        assertTrue(first > 0);
        AppRun.idle(50);
        main.findViewById(R.id.rb_bottom_subscribt).performClick();
        assertTrue(AppRun.waitFor(8000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return loadedAt("vtuijian") > first;
            }
        }));
    }

    @Test
    public void mobileDataAsksFirstWifiPlaysInTheRowSwipeReleases() throws Exception {
        // Mobile data is set before launch, so the first cover tap meets it.
        network(ConnectivityManager.TYPE_MOBILE);
        final Activity main = openVideoTab();
        final VideoPlayView player = VideoPlayerHolder.getInstance(main).getPlayer();
        // Media info for the v001 source is registered with ShadowMediaPlayer, 60000 ms long with
        // no preparation delay, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18808/media/v001.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // on mobile data a cover tap asks before playing
        View title = findText(main.getWindow().getDecorView(), "小猫学会开门");
        ((View) title.getParent()).performClick();
        AppRun.idle(100);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        AppRun.draw(main);
        // While the dialog is open, the player is not attached anywhere.
        assertNull(player.getParent());
        asked.dismiss();
        // on wifi the player takes the row and the stat reaches the stand-in
        network(ConnectivityManager.TYPE_WIFI);
        ((View) title.getParent()).performClick();
        // After the switch to wifi, a second click puts the shared player into the row's
        // layout_video_container.
        View row = (View) title.getParent().getParent();
        assertEquals(row.findViewById(R.id.layout_video_container), player.getParent());
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return player.isPlay() && ((java.util.Map<?, ?>) seen0("Content", "STATS"))
                        .containsKey("/getwapdata/videoact");
            }
        }));
        // the playing row shows the player (black), not its cover
        int[] at = new int[2];
        // Samples the pixel a quarter of the way across and three quarters of the way down the
        // player, in window coordinates, on the bitmap that AppRun.draw returns.
        player.getLocationInWindow(at);
        assertEquals(android.graphics.Color.BLACK, AppRun.draw(main)
                .getPixel(at[0] + player.getWidth() / 4, at[1] + player.getHeight() * 3 / 4));
        // landscape moves the player to the full-screen container, portrait puts it back in the row
        android.content.res.Configuration turned = new android.content.res.Configuration(main.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // onConfigurationChanged is called directly with a copied configuration, so only the
        // activity's own handler runs.
        main.onConfigurationChanged(turned);
        assertEquals(main.findViewById(R.id.layout_video_full_container), player.getParent());
        turned.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
        main.onConfigurationChanged(turned);
        assertEquals(row.findViewById(R.id.layout_video_container), player.getParent());
        // mobile data arriving during play pauses and asks (-7)
        network(ConnectivityManager.TYPE_MOBILE);
        // The connectivity broadcast makes the app see the new mobile network. The dialog it shows
        // must be a new one, not the first.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idle(200);
        Dialog paused = ShadowDialog.getLatestDialog();
        assertTrue(paused != asked && paused.isShowing());
        assertFalse(player.isPlay());
        paused.dismiss();
        // a swipe to the next channel releases the player
        ((ViewPager) main.findViewById(R.id.videoviewpager)).setCurrentItem(1);
        assertTrue(AppRun.waitFor(3000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return player.getParent() == null;
            }
        }));
        AppRun.draw(main);
    }

    @Test
    public void rowOpensDetailListingTheChannelsOtherVideosATapSwitchesInPlace() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        Activity main = openVideoTab();
        ((ViewPager) main.findViewById(R.id.videoviewpager)).setCurrentItem(2);
        assertTrue(shows(main, "三分钟学会煮面"));
        View title = findText(main.getWindow().getDecorView(), "三分钟学会煮面");
        ((View) title.getParent().getParent().getParent()).findViewById(R.id.layout_info).performClick();
        final Activity detail = AppRun.next();
        assertEquals("com.oa.eastfirst.activity.VideoDetailActivity", detail.getClass().getName());
        // every other video of the channel (生活: 7 of them) is listed
        final android.widget.ListView related = (android.widget.ListView) detail.findViewById(R.id.lv_related);
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            @Override
            public boolean ok() {
                // The related list must reach 2 rows beyond the channel's 7 other videos.
                return related.getAdapter().getCount() == 2 + 7;
            }
        }));
        // Scrolls far down twice, drawing in between, so the last related title can be drawn.
        related.scrollListBy(5000);
        AppRun.draw(detail);
        related.scrollListBy(5000);
        assertTrue(shows(detail, "一周晚餐备菜"));
        AppRun.save(detail, "target/h5-video-detail.png");
        // the comment button opens the panel over the list, its close icon shuts it; save favourites it
        detail.findViewById(R.id.layout_fab_comment).performClick();
        AppRun.idle(500);
        AppRun.draw(detail);
        assertTrue(detail.findViewById(R.id.layout_comment).isShown());
        assertFalse(related.isShown());
        detail.findViewById(R.id.iv_close_comment).performClick();
        AppRun.idle(500);
        assertTrue(related.isShown());
        detail.findViewById(R.id.iv_fab_save).performClick();
        AppRun.idle(500);
        // Save favourites the detail's own video, v004, which becomes the DAO's first row.
        assertTrue(com.oa.eastfirst.database.FavoritesDao.getInstance(detail).getAll().get(0).getTopNewsInfo()
                .getUrl().endsWith("/video/v004.html"));
        // a tap on one switches the page to it, in place
        related.performItemClick(null, 2, 2);
        AppRun.idle(300);
        assertNull(AppRun.waitNextStarted(100));
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            @Override
            public boolean ok() {
                related.scrollListBy(-5000);
                AppRun.draw(detail);
                return findText(related, "阳台种菜入门") != null && findText(related, "三分钟学会煮面") != null;
            }
        }));
    }

    @Test
    public void managerDeletesAChannelBackOnTheTabOnePageFewerSearchOpens() throws Exception {
        Activity main = openVideoTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.videoviewpager);
        // Four channel pages before any change.
        assertEquals(4, pager.getAdapter().getCount());
        main.findViewById(R.id.iv_videoarrow).performClick();
        Activity manager = AppRun.next();
        manager.findViewById(R.id.tv_edit).performClick();
        AppRun.draw(manager);
        android.widget.GridView mine = (android.widget.GridView) manager.findViewById(R.id.gv_my_channel);
        // In edit mode, the third channel's delete icon removes it, leaving three in
        // gv_my_channel.
        mine.getChildAt(2).findViewById(R.id.iv_channel_del).performClick();
        AppRun.draw(manager);
        assertEquals(3, mine.getAdapter().getCount());
        AppRun.save(manager, "target/h5-video-channels.png");
        manager.findViewById(R.id.tv_search).performClick();
        // Search must start NewsSearchActivity with both the from and type extras set to 1.
        Intent search = AppRun.waitNextStarted(1000);
        assertEquals("com.oa.eastfirst.activity.NewsSearchActivity", search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("from", 0));
        assertEquals(1, search.getIntExtra("type", 0));
        // Back is clicked twice before the manager is expected to be finishing.
        manager.findViewById(R.id.iv_back).performClick();
        manager.findViewById(R.id.iv_back).performClick();
        assertTrue(manager.isFinishing());
        AppRun.idle(300);
        AppRun.draw(main);
        // Back on the main screen, the pager has one page fewer. The deleted channel's title is
        // gone from the bar, while another channel's title remains.
        assertEquals(3, pager.getAdapter().getCount());
        assertNull(findText(main.getWindow().getDecorView(), "生活"));
        assertNotNull(findText(main.getWindow().getDecorView(), "搞笑"));
    }

    @Test
    public void aRevisitedChannelShowsItsCacheWithinThreeHoursLaterItRefreshes() throws Exception {
        Activity main = openVideoTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.videoviewpager);
        // Switching away and back within the validity window must not reload, so the stored time
        // stays equal to first.
        final long first = loadedAt("vtuijian");
        pager.setCurrentItem(1);
        AppRun.idle(500);
        pager.setCurrentItem(0);
        AppRun.idle(1500);
        assertEquals(first, loadedAt("vtuijian"));
        assertTrue(shows(main, "小猫学会开门"));
        // three hours later
        PreferenceUtil.putLong(AppContext.getContext(), "vtuijianvideoValidTime", first - 3 * 3600 * 1000L - 1);
        pager.setCurrentItem(1);
        AppRun.idle(500);
        pager.setCurrentItem(0);
        assertTrue(AppRun.waitFor(8000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return loadedAt("vtuijian") > first;
            }
        }));
    }

    @Test
    public void aFailedChannelLoadShowsTheVideoTabsNoNetworkViewATapAsksAgain() throws Exception {
        // The server's static server field is read by reflection. If no server is running yet, one
        // is started so that there is a server to stop.
        java.lang.reflect.Field f = Class.forName("stubserver.StubServer").getDeclaredField("server");
        f.setAccessible(true);
        StubServerOff: {
            com.sun.net.httpserver.HttpServer running = (com.sun.net.httpserver.HttpServer) f.get(null);
            if (running == null) {
                stubserver.StubServer.start();
                running = (com.sun.net.httpserver.HttpServer) f.get(null);
            }
            // stop(0) closes the server at once, so the requests made in the try block fail.
            running.stop(0);
        }
        Activity main;
        try {
            main = AppRun.launchMain();
            main.findViewById(R.id.rb_bottom_subscribt).performClick();
            final View loading = main.findViewById(R.id.videoloadingView);
            final String noNetwork = main.getString(R.string.loadingview_no_network);
            // When the failed load ends, the loading view becomes clickable.
            assertTrue(AppRun.waitFor(8000, new AppRun.Check() {
                @Override
                public boolean ok() {
                    return loading.isClickable();
                }
            }));
            // a tap asks again; the failure (65) reaches the video tab's own view
            loading.performClick();
            assertTrue(AppRun.waitFor(8000, new AppRun.Check() {
                @Override
                public boolean ok() {
                    return findText(loading, noNetwork) != null;
                }
            }));
            AppRun.save(main, "target/h5-video-failed.png");
        } finally {
            // The field is cleared and the server started again in finally, so it runs again even
            // when an assertion above fails.
            f.set(null, null);
            stubserver.StubServer.start();
        }
        // With the server back, a tap on the loading view must load the tab: the first title shows
        // and the pager has four pages.
        main.findViewById(R.id.videoloadingView).performClick();
        assertTrue(shows(main, "小猫学会开门"));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.videoviewpager)).getAdapter().getCount());
    }

    /**
     * Wraps seen for anonymous Check bodies, which cannot throw checked exceptions. A reflection
     * failure becomes an AssertionError.
     */
    static Object seen0(String cls, String field) {
        try {
            return seen(cls, field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
