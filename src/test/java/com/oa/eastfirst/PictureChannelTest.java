/*
 * Tests the picture channel. pictures() adds the channel from the channel screen's grid of other
 * channels, returns to the main screen and pages to it; the tests then inspect its rows through
 * NewsTabTest's static helpers. Praise and trample counts are checked both on screen and in the
 * newspool page that AppRun.get returns, which votes() searches by row key. Each test starts from
 * NewsTabTest's freshProcess, and the share test also sets AppConfig.appTypeId, which the copied
 * link must carry.
 */
package com.oa.eastfirst;

import static com.oa.eastfirst.NewsTabTest.list;
import static com.oa.eastfirst.NewsTabTest.pager;
import static com.oa.eastfirst.NewsTabTest.row;
import static com.oa.eastfirst.NewsTabTest.rows;
import static com.oa.eastfirst.NewsTabTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.oa.eastfirst.activity.BeautyWebActivity;
import com.oa.eastfirst.beauty.BeautyListAdapter;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

import cn.yunnan.toutiao.R;

/** The picture channel: its rows (counts, praise and trample, share, favourite) and the picture page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureChannelTest {

    @Before
    public void freshProcess() throws Exception {
        // Reuses NewsTabTest's per-test setup, so these tests start from the same clean state.
        new NewsTabTest().freshProcess();
    }

    /** The main screen with the picture channel added on the channel screen and shown. */
    static ListView pictures(Activity main) {
        // The arrow opens the channel screen. Clicking the grid item moves that channel into the
        // user's channels, and the back button plus an idle lets the main pager rebuild.
        main.findViewById(R.id.iv_news_arrow).performClick();
        Activity channels = AppRun.next();
        GridView other = (GridView) channels.findViewById(R.id.gv_other_channel);
        for (int i = 0; i < other.getChildCount(); i++) {
            if ("美女".equals(((TextView) other.getChildAt(i).findViewById(R.id.text_item)).getText().toString())) {
                other.performItemClick(other.getChildAt(i), i, i);
            }
        }
        channels.findViewById(R.id.iv_back).performClick();
        AppRun.idle(300);
        ViewPager p = pager(main);
        // The added channel is appended as the pager's last page.
        assertEquals("美女", p.getAdapter().getPageTitle(p.getAdapter().getCount() - 1));
        p.setCurrentItem(p.getAdapter().getCount() - 1);
        return list(main);
    }

    static int drawn(ImageView v) {
        // The resource id the view's drawable was created from, which lets icon changes be
        // compared by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static String votes(String kind, String rowkey) throws Exception {
        String page = AppRun.get("/newspool?type=meinv");
        // Matches lazily from the row's rowkey field to the first field named kind after it, on
        // the same line, and returns its digits. For example, with kind praisecnt,
        // …"rowkey":"k1",…"praisecnt":"1"… yields "1". It returns null when nothing matches.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"rowkey\":\"" + rowkey + "\".*?\"" + kind + "\":\"(\\d+)\"").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void pictureRowsCountPraiseShareAndFavourite() throws Exception {
        // The share link checked below must end with this app type id.
        AppConfig.appTypeId = "DFTT";
        Activity main = AppRun.launchMain();
        ListView lv = pictures(main);
        assertTrue(rows(lv) instanceof BeautyListAdapter);
        NewsEntity first = row(lv, 0);
        assertEquals("meinv", first.getType());
        View v = shown(lv, 0);
        assertEquals(first.getPicnums() + "图", ((TextView) v.findViewById(R.id.tv_picnums)).getText().toString());
        assertEquals(first.getUrlpv(), ((TextView) v.findViewById(R.id.tv_kan_times)).getText().toString());
        assertEquals("0", ((TextView) v.findViewById(R.id.tv_cai_times)).getText().toString());

        // praise: sent once, counted, the icon turns; a second praise and a trample after it are refused
        v.findViewById(R.id.ll_zan).performClick();
        // The count and the icon change at once. The server count is then polled for up to 5 s,
        // because sending the praise is not immediate.
        assertEquals("1", ((TextView) v.findViewById(R.id.tv_zan_times)).getText().toString());
        assertEquals(R.drawable.beauty_item_parised, drawn((ImageView) v.findViewById(R.id.iv_zan)));
        final String rowkey = first.getRowkey();
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            public boolean ok() {
                try {
                    return "1".equals(votes("praisecnt", rowkey));
                } catch (Exception e) {
                    return false;
                }
            }
        }));
        // Once a row is praised, both a second praise and a trample only show the already-praised
        // toast. After an idle, the server still holds praise 1 and trample 0.
        v.findViewById(R.id.ll_zan).performClick();
        assertEquals(main.getString(R.string.you_have_prarised), ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.ll_cai).performClick();
        assertEquals(main.getString(R.string.you_have_prarised), ShadowToast.getTextOfLatestToast());
        AppRun.idle(500);
        assertEquals("1", votes("praisecnt", rowkey));
        assertEquals("0", votes("tramplecnt", rowkey));

        // counts of ten thousand and more: whole ten-thousands and the unit
        first.setUrlpv("25999");
        // A new view is built with no convert view so that it reads the changed count. 25999 shows
        // as 25999 / 10000 = 2, truncated, followed by the ten-thousand unit.
        View big = rows(lv).getView(0, null, lv);
        assertEquals("2" + main.getString(R.string.beauty_item_ten_thousand), ((TextView) big.findViewById(R.id.tv_kan_times)).getText().toString());

        // favourite: stored as a picture favourite, shown in the favourites' picture tab
        v.findViewById(R.id.iv_favorite).performClick();
        // Waits for the success toast, then checks that the favourite icon has changed.
        AppRun.waitFor(3000, new AppRun.Check() {
            public boolean ok() {
                return ShadowToast.getTextOfLatestToast() != null
                        && ShadowToast.getTextOfLatestToast().equals(RuntimeEnvironment.getApplication().getString(R.string.favorites_success));
            }
        });
        assertEquals(R.drawable.beauty_item_favorited, drawn((ImageView) v.findViewById(R.id.iv_favorite)));
        String column = null;
        // Finds the stored favourite by the row's URL and takes its type. The type must be meinv
        // so that the favourite appears in the picture tab.
        for (FavoritesItem item : FavoritesDao.getInstance(main).getAll()) {
            if (first.getUrl().equals(item.getTopNewsInfo().getUrl())) column = item.getTopNewsInfo().getType();
        }
        assertEquals("meinv", column);

        // share, logged out: the login prompt once, then the share dialog with the link
        v.findViewById(R.id.iv_share).performClick();
        // While logged out, the first share shows the login prompt. Cancelling it still opens the
        // share dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(R.id.tv_cancel).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(share.isShowing());
        // The sixth item puts the share link on the clipboard.
        shadowOf(share).clickOnItem(5);
        String link = ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The link is the row URL followed by ?ttaccid=, the account part, and then
        // &apptypeid=DFTT&fr=.
        assertTrue(link, link.startsWith(first.getUrl() + "?ttaccid=") && link.endsWith("&apptypeid=DFTT&fr="));
        // A second share goes straight to a new share dialog, and the login prompt stays closed.
        v.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != share && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(login.isShowing());
        AppRun.draw(main);

        // Mine tab, then favourites, then the picture tab: the one favourite just stored is
        // listed.
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(300);
        AppRun.draw(main);
        main.findViewById(R.id.tv_mine_favorite).performClick();
        Activity favourites = AppRun.next();
        favourites.findViewById(R.id.layout_image).performClick();
        AppRun.idle(300);
        AppRun.draw(favourites);
        ListView images = (ListView) favourites.findViewById(R.id.lv_image);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(1, images.getAdapter().getCount());
    }

    @Test
    public void aPictureRowWithoutALeadImageIsStillShown() {
        Activity main = AppRun.launchMain();
        ListView lv = pictures(main);
        NewsEntity first = row(lv, 0);
        // Empties the lead-image list; building the row must still fill in the picture count.
        first.getLbimg().clear();
        View v = rows(lv).getView(0, null, lv);
        assertEquals(first.getPicnums() + "图", ((TextView) v.findViewById(R.id.tv_picnums)).getText().toString());
    }

    @Test
    public void aPictureRowOpensThePicturePageWhichGoesIntoTheHistory() {
        Activity main = AppRun.launchMain();
        ListView lv = pictures(main);
        NewsEntity first = row(lv, 0);
        // The tap opens BeautyWebActivity on the row URL. Calling the client's onPageFinished by
        // hand runs the page-finished path, which adds a history entry typed meinv.
        shown(lv, 0).performClick();
        BeautyWebActivity page = AppRun.next();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(first.getUrl(), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, first.getUrl());
        final Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppRun.waitFor(3000, new AppRun.Check() {
            public boolean ok() {
                List<HistorysItem> read = HistoryDao.getInstance(app).queryPage(0);
                return !read.isEmpty() && "meinv".equals(read.get(0).getType());
            }
        }));
        page.findViewById(R.id.img_back).performClick();

        // the history opens it again in the picture page
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(300);
        AppRun.draw(main);
        main.findViewById(R.id.tv_mine_history).performClick();
        Activity history = AppRun.next();
        ListView read = (ListView) history.findViewById(R.id.listview);
        read.performItemClick(read.getChildAt(0), 0, 0);
        BeautyWebActivity again = AppRun.next();
        assertEquals(first.getUrl(), shadowOf((WebView) again.findViewById(R.id.webview)).getLastLoadedUrl());

        // no network: the retry view; a tap on it, back online, loads the page
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. Opening the entry from the history then loads no
        // URL and shows the retry view instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        read.performItemClick(read.getChildAt(0), 0, 0);
        BeautyWebActivity offline = AppRun.next();
        WebView web2 = (WebView) offline.findViewById(R.id.webview);
        assertNull(shadowOf(web2).getLastLoadedUrl());
        View retry = offline.findViewById(R.id.ll_not_network);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Restores wifi, so the tap on the retry view loads the URL and shows the WebView.
        NewsTabTest.onWifi();
        retry.performClick();
        assertEquals(first.getUrl(), shadowOf(web2).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web2.getVisibility());
        AppRun.draw(offline);
    }
}
