/*
 * Exercises the news tab end to end under Robolectric. Each test launches the main activity
 * through AppRun and waits for the current channel page's list to fill from StubServer. It then
 * drives clicks, touches and preference changes, and checks the adapter, the app's singletons and
 * what the server recorded. The static helpers find the ViewPager's current page, unwrap its
 * header-wrapped NewsListAdapter and read rows, URLs and the footer, so tests compare data rather
 * than raw views. freshProcess runs before every test because all tests share one JVM and its
 * static state; logIn is used by the sync and sign tests.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.ChannelSyncStore;
import com.oa.eastfirst.account.request.LoginRequest;
import com.oa.eastfirst.account.request.RegisterRequest;
import com.oa.eastfirst.account.request.VideoChannelSyncStore;
import com.oa.eastfirst.adapter.NewsFragmentPagerAdapter1;
import com.oa.eastfirst.adapter.NewsListAdapter;
import com.oa.eastfirst.api.InformationApi;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.database.LocationCache;
import com.oa.eastfirst.dialog.ChoiceDialog;
import com.oa.eastfirst.domain.InformationEntity;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.AudioPlayer;
import com.oa.eastfirst.support.ChannelManager;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.support.SignManager;
import com.oa.eastfirst.ui.widget.SignView;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.util.helper.LocationHelper;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import cn.yunnan.toutiao.R;

/** The news tab: channel pages, each channel's list, closing an item, channel management, sign-in, breakfast. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabTest {

    /**
     * A fresh process, as on a device: tests share one JVM, so the app's singletons of an earlier
     * test (its channel lists, its notice centre with that test's screens) are dropped first.
     */
    @Before
    public void freshProcess() throws Exception {
        // AppRun.fresh is given each singleton class whose state would otherwise carry over from
        // an earlier test: the channel stores, location, favourites, the notice centre and the
        // audio player.
        AppRun.fresh(NotifyCenter.class, ChannelManager2.class, ChannelManager.class, ChannelSyncStore.class,
                VideoChannelSyncStore.class, LocationHelper.class, LocationCache.class, FavoritesManager.class,
                AudioPlayer.class);
        // SignManager's static currentSign is not among the classes reset above, so it is cleared
        // by reflection; for a static field, set takes null as the target object.
        Field sign = SignManager.class.getDeclaredField("currentSign");
        sign.setAccessible(true);
        sign.set(null, null);
        // Wifi is the default so that loading and playback need no mobile-data prompt; the
        // breakfast test switches to mobile on purpose.
        onWifi();
    }

    /** On wifi. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager reports this NetworkInfo as active: state CONNECTED,
        // type wifi, subtype 0, available true.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static ViewPager pager(Activity main) {
        return (ViewPager) main.findViewById(R.id.newsviewpager);
    }

    /** The list of the page shown, once it holds rows, drawn. */
    static ListView list(Activity main) {
        // The check reads the current item again on each poll because the page fragment creates
        // its view later, so a null view only means it is not ready yet. waitFor's result is not
        // checked here; the caller's assertions decide.
        final ViewPager p = pager(main);
        AppRun.waitFor(8000, new AppRun.Check() {
            public boolean ok() {
                View page = ((NewsFragmentPagerAdapter1) p.getAdapter()).getItem(p.getCurrentItem()).getView();
                return page != null && rows((ListView) page.findViewById(R.id.topNewslistView)).getCount() > 0;
            }
        });
        // Drawing lays the list out, so getChildAt, getFirstVisiblePosition and
        // getLastVisiblePosition reflect real rows.
        AppRun.draw(main);
        View page = ((NewsFragmentPagerAdapter1) p.getAdapter()).getItem(p.getCurrentItem()).getView();
        return (ListView) page.findViewById(R.id.topNewslistView);
    }

    /**
     * The ListView wraps its adapter in a HeaderViewListAdapter for its header and footer views.
     * Positions in the unwrapped adapter count only data rows, so they are offset from ListView
     * positions by the header count.
     */
    static NewsListAdapter rows(ListView lv) {
        return (NewsListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    static NewsEntity row(ListView lv, int i) {
        return (NewsEntity) rows(lv).getItem(i);
    }

    /** The shown row of a list position (the list is drawn and the row on screen). */
    static View shown(ListView lv, int position) {
        // getChildAt indexes only laid-out children. For example, with one header and the first
        // visible position at 0, list position 3 is child 3 + 1 - 0 = 4. A row off screen gives
        // null.
        return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    /** The URLs of the rows that are not ads, and how many such rows there are (-1 when a URL repeats). */
    static int newsRows(ListView lv) {
        // Rows whose isadv is "1" are ads and are skipped. Collecting URLs in a set detects
        // repeats: 10 non-ad rows with only 9 distinct URLs give -1, so a duplicated row fails any
        // count check.
        Set<String> urls = new HashSet<String>();
        int n = 0;
        for (int i = 0; i < rows(lv).getCount(); i++) {
            if (!"1".equals(row(lv, i).getIsadv())) {
                urls.add(row(lv, i).getUrl());
                n++;
            }
        }
        return urls.size() == n ? n : -1;
    }

    /** The list's footer ("load more"). */
    static View footer(ListView lv) {
        // The footer is the last position of the wrapped adapter; for a footer position,
        // HeaderViewListAdapter's getView returns the footer view itself, so clicking it runs the
        // footer's own listener.
        return lv.getAdapter().getView(lv.getCount() - 1, null, lv);
    }

    @Test
    public void tabsFollowTheChannelsAndTheChannelScreenAddsOne() {
        // The first list must hold at least 10 rows before the channel screen is opened from the
        // arrow.
        Activity main = AppRun.launchMain();
        ViewPager p = pager(main);
        int tabs = p.getAdapter().getCount();
        assertTrue(tabs >= 4);
        assertEquals("头条", p.getAdapter().getPageTitle(0));
        assertEquals("体育", p.getAdapter().getPageTitle(3));
        assertTrue(rows(list(main)).getCount() >= 10);

        main.findViewById(R.id.iv_news_arrow).performClick();
        // AppRun.next returns the activity started by the click, here the channel screen.
        Activity channels = AppRun.next();
        GridView other = (GridView) channels.findViewById(R.id.gv_other_channel);
        // The label of the first unsubscribed tile is read before the click, because the click
        // moves that tile out of this grid.
        String added = ((TextView) other.getChildAt(0).findViewById(R.id.text_item)).getText().toString();
        other.performItemClick(other.getChildAt(0), 0, 0);
        channels.findViewById(R.id.iv_back).performClick();
        // The idle time lets the main activity apply the changed channel list after returning from
        // the channel screen.
        AppRun.idle(300);
        // A channel added from the screen goes at the end, so its tab index equals the old tab
        // count.
        assertEquals(tabs + 1, p.getAdapter().getCount());
        assertEquals(added, p.getAdapter().getPageTitle(tabs));
        p.setCurrentItem(tabs);
        ListView lv = list(main);
        assertTrue(rows(lv).getCount() > 0);
        // The new page's first row carries the type of the subscribed channel at the same index,
        // so the page loaded its own channel.
        assertEquals(ChannelManager2.getInstance(main).getSubscribedChannels().get(tabs).getType(), row(lv, 0).getType());

        // a keyword channel (column type 1, as the search screen subscribes one) loads its search results
        ChannelManager2 cm = ChannelManager2.getInstance(main);
        // The keyword channel is inserted at index 2. notifyChannelsChanged follows the insert,
        // and after the idle time the pager is expected to show its title at that index.
        cm.insertChannel(new TitleInfo("gongyuan", "公园", "", 1), 2);
        cm.notifyChannelsChanged();
        AppRun.idle(300);
        assertEquals("公园", p.getAdapter().getPageTitle(2));
        p.setCurrentItem(2);
        lv = list(main);
        // A first row whose topic contains the keyword shows that the page loaded search results
        // for that word.
        assertTrue(row(lv, 0).getTopic().contains("公园"));
    }

    @Test
    public void aChannelPagesMarksReadAndShowsEveryRowKind() {
        Activity main = AppRun.launchMain();
        ListView lv = list(main);
        NewsListAdapter a = rows(lv);
        // The first page must hold exactly 10 distinct non-ad rows.
        assertEquals(10, newsRows(lv));
        int three = -1;
        // The loop stops at the first row of view type 2, the kind checked below for its third
        // image.
        for (int i = 0; i < a.getCount() && three < 0; i++) {
            if (a.getItemViewType(i) == 2) three = i;
        }
        View v = a.getView(three, null, lv);
        assertEquals(row(lv, three).getTopic(), ((TextView) v.findViewById(R.id.tv_topic)).getText().toString());
        assertNotNull(((android.widget.ImageView) v.findViewById(R.id.iv3)).getDrawable());

        // load more, twice: each page goes on after the last item shown
        for (int page = 2; page <= 3; page++) {
            // Each footer click asks for one more page, so the count expected is page * 10: 20,
            // then 30. Math.abs turns the -1 of a repeated URL into 1, so the wait goes on and
            // assertEquals reports the duplicate.
            footer(lv).performClick();
            final ListView l = lv;
            final int want = page * 10;
            AppRun.waitFor(8000, new AppRun.Check() {
                public boolean ok() {
                    return Math.abs(newsRows(l)) >= want;
                }
            });
            assertEquals(want, newsRows(lv));
        }

        // re-tapping the news tab loads on top of the list, below a divider row
        lv.setSelection(0);
        // The list was first scrolled to the top, so re-tapping the bottom news tab loads new rows
        // above the old ones.
        main.findViewById(R.id.rb_bottom_news).performClick();
        final NewsListAdapter fa = a;
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            public boolean ok() {
                for (int i = 0; i < fa.getCount(); i++) {
                    // View type 6 is the divider row that separates the newly loaded rows from the
                    // earlier ones.
                    if (fa.getItemViewType(i) == 6) return true;
                }
                return false;
            }
        }));
        AppRun.draw(main);

        // a row read (its URL in the read ids the detail page keeps) greys; the others do not
        CacheUtil.putString(main, "news_ids_cache", row(lv, 0).getUrl());
        View first = a.getView(0, null, lv);
        TextView title = (TextView) first.findViewById(R.id.tv_topic);
        // Some row layouts have no tv_topic and keep their title in txt_toptitle instead.
        if (title == null) title = (TextView) first.findViewById(R.id.txt_toptitle);
        assertEquals(main.getResources().getColor(R.color.item_selected), title.getCurrentTextColor());
        View second = a.getView(1, null, lv);
        title = (TextView) second.findViewById(R.id.tv_topic);
        if (title == null) title = (TextView) second.findViewById(R.id.txt_toptitle);
        assertEquals(main.getResources().getColor(R.color.news_source_day), title.getCurrentTextColor());
        // This checks that the two colours differ; if they were equal, the two assertions above
        // would not tell read rows from unread ones.
        assertFalse(main.getResources().getColor(R.color.item_selected) == main.getResources().getColor(R.color.news_source_day));
    }

    @Test
    public void closingAnItemRemovesItForGood() {
        Activity main = AppRun.launchMain();
        ListView lv = list(main);
        // a row low on the screen (the stand-in keeps it closed for the rest of the run)
        int i = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() - 1;
        while ("1".equals(row(lv, i).getIsadv())) i--;
        // The row chosen is one above the last visible one, stepped back past ads so that it is on
        // screen for shown(). For example, with last visible 8 and one header, i starts at 6.
        NewsEntity closed = row(lv, i);
        int count = rows(lv).getCount();
        shown(lv, i).findViewById(R.id.iv_close).performClick();
        // Tapping the close icon opens a PopupWindow; ShadowApplication keeps the latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup reasons = (ViewGroup) popup.getContentView().findViewById(R.id.ll_close_reasons);
        // A reason must be picked before confirming the close.
        reasons.getChildAt(0).performClick();
        popup.getContentView().findViewById(R.id.tv_close_confirm).performClick();
        AppRun.idle(300);
        AppRun.draw(main);
        // Exactly one row goes, and its URL with it.
        assertEquals(count - 1, rows(lv).getCount());
        assertFalse(urls(lv).contains(closed.getUrl()));
        assertEquals(main.getString(R.string.close_popup_hint), ShadowToast.getTextOfLatestToast());
        // The cached headlines, read under "newsinfo" and "toutiao", must no longer hold the
        // closed row, so a start from the cache cannot show it again.
        InformationEntity cache = new InformationApi().readCachedInformation(main, "newsinfo", "toutiao");
        for (NewsEntity e : cache.getData()) {
            assertFalse(closed.getUrl().equals(e.getUrl()));
        }

        // closed stays closed: the server was told, so a refresh does not bring it back
        main.findViewById(R.id.rb_bottom_news).performClick();
        final ListView l = lv;
        // The row count before the refresh is captured, so the wait ends once the refresh has
        // added rows.
        final int before = rows(lv).getCount();
        AppRun.waitFor(5000, new AppRun.Check() {
            public boolean ok() {
                return rows(l).getCount() > before;
            }
        });
        assertTrue(rows(lv).getCount() > before);
        // After a real reload the closed URL is still absent, so the server left it out.
        assertFalse(urls(lv).contains(closed.getUrl()));
    }

    /**
     * The set takes ad rows too, and any repeated URLs collapse into one.
     */
    static Set<String> urls(ListView lv) {
        Set<String> urls = new HashSet<String>();
        for (int i = 0; i < rows(lv).getCount(); i++) {
            urls.add(row(lv, i).getUrl());
        }
        return urls;
    }

    @Test
    public void aChannelShownAgainWithinTwentyMinutesIsNotReloaded() {
        Activity main = AppRun.launchMain();
        list(main);
        ViewPager p = pager(main);
        Application app = RuntimeEnvironment.getApplication();
        // "channel_refresh_time" plus the channel id holds the time of the channel's last load; it
        // is above 0 once the first list has filled.
        long loaded = PreferenceUtil.getLong(app, "channel_refresh_time" + "toutiao", 0L);
        assertTrue(loaded > 0);
        // the load 19 minutes ago: shown again, the page keeps what it has
        long validTime = PreferenceUtil.get(app, "toutiao" + "validTime", 0L);
        // Moving the channel's validTime back by 19 minutes makes the last load look 19 minutes
        // old.
        PreferenceUtil.put(app, "toutiao" + "validTime", validTime - TimeUnit.MINUTES.toMillis(19));
        // Leaving the page and coming back makes the channel show again, which is when the age of
        // its last load is checked.
        p.setCurrentItem(1);
        AppRun.idle(300);
        p.setCurrentItem(0);
        AppRun.idle(1500);
        // An unchanged refresh time means no reload took place.
        assertEquals(loaded, PreferenceUtil.getLong(app, "channel_refresh_time" + "toutiao", 0L));

        // 21 minutes ago: shown again, it reloads
        PreferenceUtil.put(app, "toutiao" + "validTime", validTime - TimeUnit.MINUTES.toMillis(21));
        p.setCurrentItem(1);
        AppRun.idle(300);
        p.setCurrentItem(0);
        final Application a = app;
        final long before = loaded;
        // At 21 minutes the load is past the 20-minute limit, so showing the page again must raise
        // the refresh time.
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            public boolean ok() {
                return PreferenceUtil.getLong(a, "channel_refresh_time" + "toutiao", 0L) > before;
            }
        }));
    }


    /** Registers the phone with the code the stand-in texts (its log), then logs in through the app's own requests. */
    static void logIn(String phone) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The server makes a type-1 code for the phone, and AppRun.smsCode reads it back for the
        // registration.
        AppRun.get("/make/code?type=1&mobile=" + phone);
        // The fixed password pw1234 is the one the login below uses.
        new RegisterRequest().register(app, phone, AppRun.smsCode(phone), 1, "读者" + phone, "pw1234", new AccountCallback(app, null));
        // A successful registration stores login info, so the wait can end on that.
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            public boolean ok() {
                return AccountManager.getInstance(app).getLoginInfo(app) != null;
            }
        }));
        // The separate login call is what must make isLoggedIn true.
        new LoginRequest().login(app, phone, "pw1234", true, new AccountCallback(app, null));
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            public boolean ok() {
                return AccountManager.getInstance(app).isLoggedIn();
            }
        }));
    }

    /**
     * The names keep their order, so lists of names can be compared position by position.
     */
    static List<String> names(List<TitleInfo> channels) {
        List<String> names = new ArrayList<String>();
        for (TitleInfo t : channels) {
            names.add(t.getName());
        }
        return names;
    }

    @Test
    public void channelScreenAddsRemovesAndReordersAndSyncsWhenLoggedIn() throws Exception {
        Activity main = AppRun.launchMain();
        // Logging in first makes the channel changes sync to the server under the account's accid.
        logIn("13922000101");
        main.findViewById(R.id.iv_news_arrow).performClick();
        Activity screen = AppRun.next();
        GridView mine = (GridView) screen.findViewById(R.id.gv_my_channel);
        GridView other = (GridView) screen.findViewById(R.id.gv_other_channel);
        List<String> before = names(ChannelManager2.getInstance(main).getSubscribedChannels());

        other.performItemClick(other.getChildAt(0), 0, 0);
        AppRun.draw(screen);
        // If subscribing grew the list, the new name is the one at the old size's index; otherwise
        // added is null and the assertion fails.
        String added = before.size() < names(ChannelManager2.getInstance(main).getSubscribedChannels()).size()
                ? names(ChannelManager2.getInstance(main).getSubscribedChannels()).get(before.size()) : null;
        assertNotNull(added);

        // long press the third channel and drag it onto the fourth
        String moved = before.get(2);
        // A long press starts dragging the third tile, and the move and up events are sent to the
        // centre of the fourth tile.
        mine.getChildAt(2).performLongClick();
        AppRun.draw(screen);
        View target = mine.getChildAt(3);
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; x and y are in
        // the grid's own coordinates, as the child bounds are.
        mine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.draw(screen);
        // Example: with channels [A, B, C, D], dragging C onto D gives [A, B, D, C], so the moved
        // channel is at index 3.
        assertEquals(moved, names(ChannelManager2.getInstance(main).getSubscribedChannels()).get(3));

        // in edit mode, the delete icon of the third channel removes it
        String removed = names(ChannelManager2.getInstance(main).getSubscribedChannels()).get(2);
        // The delete icon is used while the grid is still in the edit mode the long press started.
        mine.getChildAt(2).findViewById(R.id.iv_channel_del).performClick();
        AppRun.idle(600);
        screen.findViewById(R.id.iv_back).performClick();
        AppRun.idle(1000);

        List<String> now = names(ChannelManager2.getInstance(main).getSubscribedChannels());
        assertFalse(now.contains(removed));
        assertTrue(now.contains(added));
        // Continuing the example: removing D from [A, B, D, C] gives [A, B, C], so the moved
        // channel ends up at index 2.
        assertEquals(moved, now.get(2));
        // The local sync store, the pager and the server must all agree with the subscribed list.
        assertEquals(now, names(ChannelSyncStore.getInstance(main).loadList(main)));
        assertEquals(now.size(), pager(main).getAdapter().getCount());
        String accid = AccountManager.getInstance(main).getAccid();
        // The server returns the account's synced channels; passing synced as the message shows
        // the server's answer if a name is missing.
        String synced = AppRun.get("/get?accid=" + accid);
        for (String name : now) {
            assertTrue(synced, synced.contains(name));
        }
        assertFalse(synced.contains(removed));
    }

    @Test
    public void signWidgetHiddenLoggedOutAndSignsInLoggedIn() throws Exception {
        final Activity main = AppRun.launchMain();
        final SignView sign = (SignView) main.findViewById(R.id.sign);
        // Logged out, the sign widget takes no space.
        assertEquals(View.GONE, sign.getVisibility());

        logIn("13922000102");
        // After login the widget becomes visible.
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            public boolean ok() {
                return sign.getVisibility() == View.VISIBLE;
            }
        }));
        AppRun.draw(main);
        sign.performClick();
        final String accid = AccountManager.getInstance(main).getAccid();
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            public boolean ok() {
                return text(sign).startsWith("已签到 +");
            }
        }));
        AppRun.draw(main);
        // The bonus is the text after the prefix. For example, a label ending in "+5" gives "5",
        // and the server's bonus record must contain "bonus":5.
        String bonus = text(sign).substring("已签到 +".length());
        assertTrue(AppRun.get("/ucenter/bonus/read?accid=" + accid).contains("\"bonus\":" + bonus));
    }

    /**
     * Only direct children are searched, and the first TextView wins; "" is returned when there is
     * none.
     */
    static String text(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof TextView) return ((TextView) v.getChildAt(i)).getText().toString();
        }
        return "";
    }

    @Test
    public void breakfastCardOnTheHeadlinesPlaysAndPauses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MediaInfo(300000, 10) gives the audio a duration of 300000 ms and a preparation delay of
        // 10 ms; 300000 ms is five minutes, hence "05:00".
        Activity main = launchWithBreakfastCard(app, new ShadowMediaPlayer.MediaInfo(300000, 10));
        View card = shown(list(main), 0);
        assertEquals("早间简报", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("05:00", ((TextView) card.findViewById(R.id.tv_total)).getText().toString());
        // on mobile data the player asks first
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On mobile data, pressing start must open a ChoiceDialog and not play.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        card.findViewById(R.id.iv_start).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ChoiceDialog && ask.isShowing());
        assertFalse(AudioPlayer.getInstance(app).isPlaying());
        ask.findViewById(R.id.tv_confirm).performClick();
        // After the confirm, start is pressed again; the idle time lets the 10 ms preparation
        // finish before the check.
        card.findViewById(R.id.iv_start).performClick();
        AppRun.idle(300);
        assertTrue(AudioPlayer.getInstance(app).isPlaying());
        // A third press pauses playback.
        card.findViewById(R.id.iv_start).performClick();
        assertFalse(AudioPlayer.getInstance(app).isPlaying());
        AppRun.draw(main);
    }

    @Test
    public void breakfastCardStopsWhenTheStreamBreaks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(300000, 10);
        // the stream breaks off two seconds in
        info.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Activity main = launchWithBreakfastCard(app, info);
        shown(list(main), 0).findViewById(R.id.iv_start).performClick();
        AppRun.idle(300);
        assertTrue(AudioPlayer.getInstance(app).isPlaying());
        // Idling for 3000 ms goes past the error point; playback must stop and the player must
        // drop its MediaPlayer.
        AppRun.idle(3000);
        assertFalse(AudioPlayer.getInstance(app).isPlaying());
        assertNull(AudioPlayer.getInstance(app).getMediaPlayer());
    }

    /** Starts the app with the breakfast audio answering as given, once the headlines' first row is the breakfast card. */
    private static Activity launchWithBreakfastCard(Application app, ShadowMediaPlayer.MediaInfo audio) throws Exception {
        // The app's channel is set before the launch.
        AppConfig.channel = "DFTT";
        // The MediaInfo is registered for the StubServer URL of the breakfast audio, so a player
        // prepared on that URL takes this duration and any scheduled error.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("http://127.0.0.1:" + StubServer.PORT + "/media/b1.wav")), audio);
        Activity main = AppRun.launchMain();
        final ListView lv = list(main);
        // View type 9 at row 0 is the breakfast card.
        if (rows(lv).getItemViewType(0) != 9) {
            // the card's answer came after the list's: it shows on the next full load
            PreferenceUtil.put(app, "toutiao" + "validTime", 0L);
            pager(main).setCurrentItem(1);
            AppRun.idle(300);
            pager(main).setCurrentItem(0);
            AppRun.waitFor(5000, new AppRun.Check() {
                public boolean ok() {
                    return rows(lv).getCount() > 0 && rows(lv).getItemViewType(0) == 9;
                }
            });
            AppRun.draw(main);
        }
        assertEquals(9, rows(lv).getItemViewType(0));
        return main;
    }
}
