/*
 * Robolectric tests drive the list screens reached from the mine page: favourites, reading
 * history, feedback and messages. Each test launches the main activity through AppRun and seeds
 * data, either through the app's own FavoritesManager and DAOs or through HTTP posts to the local
 * stubserver. It then opens a screen with openFromMine, which taps the mine tab, taps an entry and
 * builds the activity from the intent that the tap started. Assertions check what the screen
 * draws, and also what reached the DAOs or the server's recorded tables. The helpers register,
 * signIn and news are static, so other tests can reuse them.
 */
package com.oa.eastfirst.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.oa.eastfirst.AppRun;
import com.oa.eastfirst.database.DatabaseManager;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.support.VideoPlayerHolder;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.helper.FavoritesManager;

import java.util.ArrayList;
import java.util.List;

import cn.yunnan.toutiao.R;

import static com.oa.eastfirst.video.VideoTabTest.findText;
import static com.oa.eastfirst.video.VideoTabTest.drag;
import static com.oa.eastfirst.AppRun.fresh;
import static com.oa.eastfirst.video.VideoTabTest.seen;
import static com.oa.eastfirst.video.VideoTabTest.shows;

/** [20 lists] favourites, reading history, feedback, messages, each from the mine page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {

    /**
     * Before every test, the singleton classes holding app-wide state go to AppRun.fresh.
     * HistoryDao and MessageManager are on this list because the history and message tests use
     * them; the video tests do not.
     */
    @Before
    public void freshProcess() throws Exception {
        fresh(VideoPlayerHolder.class, DatabaseManager.class, FavoritesDao.class, HistoryDao.class,
                MessageManager.class);
    }

    /** The mine tab's entry opened, the screen built from the intent the tap started. */
    static <T extends Activity> ActivityController<T> openFromMine(Activity main, int entry) throws Exception {
        // The entry views sit on the mine tab. That tab is selected, idled and drawn first, so the
        // entry is laid out before it is clicked.
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(300);
        AppRun.draw(main);
        main.findViewById(entry).performClick();
        // Under Robolectric a tap only records the start request. The target class is read from
        // the recorded intent's component, and the activity is built with that same intent, so the
        // extras the screen reads when it is created are present.
        Intent intent = AppRun.waitNextStarted(3000);
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity from create through resume. It is then drawn once more so the
        // tests can query what is shown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        AppRun.idle(300);
        AppRun.draw(c.get());
        return c;
    }


    /**
     * URL-encodes a form value in UTF-8, so reserved characters survive in a form-encoded POST
     * body.
     */
    static String enc(String s) throws Exception {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    /** An account registered at the stand-in (as from another device); its accid. */
    static String register(String phone) throws Exception {
        // Registration needs an SMS code. /make/code asks the server to issue one for this phone,
        // and AppRun.smsCode fetches it back.
        AppRun.post("/make/code", "mobile=" + phone);
        String code = AppRun.smsCode(phone);
        // The password goes through DeviceUtil.encrypt and is then URL-encoded. signIn later types
        // the same password as plain text on the login screen.
        String reply = AppRun.post("/ucenter/user/register", "accountname=" + phone + "&code=" + code + "&nickname=h5&password="
                + enc(com.oa.eastfirst.util.DeviceUtil.encrypt("pw1234")));
        // The accid is pulled from the reply by regex, which only matches a quoted all-digit
        // value. If there is no match, the assertion fails and shows the whole reply.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"accid\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    /** Signs in on the login screen opened from the mine page. */
    static void signIn(Activity main, String phone) throws Exception {
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(300);
        AppRun.draw(main);
        // The mine page header is the tap that leads to the login screen here. AppRun.next hands
        // back the activity that tap started.
        main.findViewById(R.id.ll_mine_header).performClick();
        Activity login = AppRun.next();
        ((EditText) login.findViewById(R.id.edit_accountname)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("pw1234");
        login.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously. The test polls AccountManager for up to 8000 ms and
        // fails if it never reports a logged-in account.
        assertTrue(AppRun.waitFor(8000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return com.oa.eastfirst.account.request.AccountManager.getInstance(AppContext.getContext()).isLoggedIn();
            }
        }));
    }

    /**
     * Builds a news item with a fixed source and date. videonews is "0" or "1" in these tests. The
     * empty miniimg and lbimg lists let callers add images without null checks, as the picture
     * tests do.
     */
    static TopNewsInfo news(String url, String topic, String type, String videonews) {
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(url);
        info.setTopic(topic);
        info.setType(type);
        info.setSource("示例日报");
        info.setDate("2026-12-16 09:40");
        info.setVideonews(videonews);
        info.setMiniimg(new ArrayList<com.oa.eastfirst.domain.Image>());
        info.setLbimg(new ArrayList<com.oa.eastfirst.domain.Image>());
        return info;
    }

    @Test
    public void favouritesShowInTheirTabsAndSelectAllDeleteEmptiesTheTab() throws Exception {
        Activity main = AppRun.launchMain();
        // One favourite is seeded for each tab: a shehui item, a meinv picture with one large
        // image, and a video with videonews "1". The favourites screen is expected to sort them
        // into the text, image and video tabs.
        FavoritesManager.getInstance().addFavorite(news("http://127.0.0.1:18808/news/n001.html", "小区新装的充电桩投入使用", "shehui", "0"), null);
        TopNewsInfo picture = news("http://127.0.0.1:18808/meinv/p1.html", "冬日街景", "meinv", "0");
        picture.getLbimg().add(new com.oa.eastfirst.domain.Image(160, 90, "http://127.0.0.1:18808/img/p1_b.png"));
        FavoritesManager.getInstance().addFavorite(picture, null);
        FavoritesManager.getInstance().addFavorite(news("http://127.0.0.1:18808/video/v001.html", "小猫学会开门", "vgaoxiao", "1"), null);
        final Activity fav = openFromMine(main, R.id.tv_mine_favorite).get();
        assertTrue(shows(fav, "小区新装的充电桩投入使用"));
        AppRun.save(fav, "target/h5-favorites.png");
        // Each tab is switched by its layout button and checked by its own item's title.
        fav.findViewById(R.id.layout_image).performClick();
        assertTrue(shows(fav, "冬日街景"));
        fav.findViewById(R.id.layout_video).performClick();
        assertTrue(shows(fav, "小猫学会开门"));
        AppRun.save(fav, "target/h5-favorites-video.png");
        fav.findViewById(R.id.layout_text).performClick();
        AppRun.draw(fav);
        // a tap opens the item
        ((View) findText(fav.getWindow().getDecorView(), "小区新装的充电桩投入使用").getParent().getParent()).performClick();
        // The row is two parents above the title text. The started intent must carry the tapped
        // item as the topNewsInfo extra.
        Intent open = AppRun.waitNextStarted(1000);
        assertTrue(((TopNewsInfo) open.getSerializableExtra("topNewsInfo")).getUrl().endsWith("/news/n001.html"));
        // Edit, select all and delete are run while the text tab is shown. Afterwards tv_empty
        // must be visible and the text item's title gone.
        fav.findViewById(R.id.tv_edit).performClick();
        fav.findViewById(R.id.tv_select_all).performClick();
        fav.findViewById(R.id.tv_delete).performClick();
        AppRun.idle(300);
        AppRun.draw(fav);
        assertTrue(fav.findViewById(R.id.tv_empty).isShown());
        assertNull(findText(fav.getWindow().getDecorView(), "小区新装的充电桩投入使用"));
        // Two rows remain in the DAO (3 seeded minus the 1 text item), so select all only covered
        // the tab on screen.
        assertEquals(2, FavoritesDao.getInstance(fav).getAll().size());
    }

    @Test
    public void historyPagesOfTwentyNewestFirstTapReopensClearEmpties() throws Exception {
        Activity main = AppRun.launchMain();
        // Seeds 25 history rows read a minute apart. Item i was read (25 - i) minutes ago, so item
        // 25 is the newest. URLs are zero-padded to three digits: i = 7 gives n007 and i = 25
        // gives n025.
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 25; i++) {
            HistorysItem item = new HistorysItem();
            item.setUrl("http://127.0.0.1:18808/news/n0" + (i < 10 ? "0" : "") + i + ".html");
            item.setTopic("读过的第" + i + "条");
            item.setType("shehui");
            item.setReadTime(now - (25 - i) * 60000L);
            HistoryDao.getInstance(main).insert(item);
        }
        final Activity history = openFromMine(main, R.id.tv_mine_history).get();
        final ListView list = (ListView) history.findViewById(R.id.listview);
        // The first page holds 20 rows, and the newest, item 25, must be among them.
        assertTrue(AppRun.waitFor(3000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return list.getAdapter().getCount() == 20;
            }
        }));
        assertTrue(shows(history, "读过的第25条"));
        AppRun.save(history, "target/h5-history.png");
        // Dragging up from y 700 to y 100 reaches the list's end. This loads the second page,
        // bringing the count from 20 to 25.
        drag(list, 700, 100);
        assertTrue(AppRun.waitFor(3000, new AppRun.Check() {
            @Override
            public boolean ok() {
                AppRun.draw(history);
                return list.getAdapter().getCount() == 25;
            }
        }));
        // Position 0 is the newest item, so the opened intent must point at n025.
        list.performItemClick(null, 0, 0);
        Intent open = AppRun.waitNextStarted(1000);
        assertNotNull(open);
        assertTrue(((TopNewsInfo) open.getSerializableExtra("topNewsInfo")).getUrl().endsWith("/news/n025.html"));
        // Clear asks for confirmation in a dialog. Only its confirm button empties the list; after
        // that, the DAO's first page is empty too.
        history.findViewById(R.id.tv_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppRun.waitFor(3000, new AppRun.Check() {
            @Override
            public boolean ok() {
                AppRun.draw(history);
                return history.findViewById(R.id.tv_empty).isShown();
            }
        }));
        assertEquals(0, HistoryDao.getInstance(history).queryPage(0).size());
    }

    @Test
    public void feedbackRefusesEmptyTextSendsTextThenCloses() throws Exception {
        Activity main = AppRun.launchMain();
        // seen reads the server's FEEDBACK list by reflection. Its size is noted first, so only
        // entries added by this test are counted.
        final List<?> sent = (List<?>) seen("Users", "FEEDBACK");
        int before = sent.size();
        final Activity feedback = openFromMine(main, R.id.tv_mine_feedback).get();
        AppRun.save(feedback, "target/h5-feedback.png");
        // Submitting with no text must show the feedback_empty toast and add nothing to the list.
        feedback.findViewById(R.id.tv_submit).performClick();
        AppRun.idle(500);
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent.size());
        ((EditText) feedback.findViewById(R.id.et_suggest)).setText("列表加载有点慢");
        // The counter shows the typed length over 200. The seven-character text gives 7/200.
        assertTrue(shows(feedback, "7/200"));
        feedback.findViewById(R.id.tv_submit).performClick();
        final int expected = before + 1;
        // A successful send finishes the screen. After that, exactly one new entry must hold the
        // text as suggestMsg, and the latest toast must be the success string.
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return feedback.isFinishing();
            }
        }));
        assertEquals(expected, sent.size());
        assertTrue(sent.get(before).toString().contains("suggestMsg=列表加载有点慢"));
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesShowWithMainsDotDeleteOneLeavingClearsTheDot() throws Exception {
        final Activity main = AppRun.launchMain();
        final MessageManager messages = MessageManager.getInstance(main);
        // No messages are seeded here, so the two unread ones come from what the app loads on
        // launch. The red dot img_newmsg is checked only after both have arrived.
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            @Override
            public boolean ok() {
                return messages.getUnreadCount() == 2;
            }
        }));
        AppRun.idle(100);
        assertTrue(main.findViewById(R.id.img_newmsg).isShown());
        ActivityController<Activity> c = openFromMine(main, R.id.tv_mine_message);
        Activity list = c.get();
        assertTrue(shows(list, "欢迎使用"));
        assertTrue(shows(list, "签到提醒"));
        AppRun.save(list, "target/h5-messages.png");
        // In edit mode, a click on row 0 marks it for deletion instead of opening it. Deleting it
        // leaves one row and one unread message.
        list.findViewById(R.id.tv_edit).performClick();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        rows.performItemClick(null, 0, 0);
        list.findViewById(R.id.tv_delete).performClick();
        AppRun.idle(300);
        AppRun.draw(list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1, messages.getUnreadCount());
        // a tap opens the message page
        rows.performItemClick(null, 0, 0);
        Intent page = AppRun.waitNextStarted(1000);
        // The extras are checked as one string, so the page URL may sit in any of them.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("/message/m1"));
        // Under Robolectric, finishing does not move the activity through its lifecycle. The
        // controller is therefore paused, stopped and destroyed by hand. After that, the remaining
        // message counts as read and the dot on the main screen hides.
        list.findViewById(R.id.iv_back).performClick();
        c.pause().stop().destroy();
        AppRun.idle(300);
        assertEquals(0, messages.getUnreadCount());
        assertFalse(main.findViewById(R.id.img_newmsg).isShown());
    }

    @Test
    public void loggedOutFavouritesStayLocalOnLoginTheStandInsListShowsDeleteReachesIt() throws Exception {
        Activity main = AppRun.launchMain();
        // A favourite added while signed out is only stored in the local DAO.
        FavoritesManager.getInstance().addFavorite(news("http://127.0.0.1:18808/news/n002.html", "社区图书角迎来第一批捐书", "shehui", "0"), null);
        AppRun.idle(300);
        assertEquals(1, FavoritesDao.getInstance(main).getAll().size());
        // Builds a fresh phone number per run: nanoTime % 10000 is shifted up by 10000. For
        // example, 1234 gives 11234, making 139000011234.
        String phone = "1390000" + (System.nanoTime() % 10000 + 10000);
        String accid = register(phone);
        // The favourite is put on the server for the account directly, as another device would add
        // it. The two getnews checks confirm the server holds n007 but not the local n002.
        AppRun.post("/collection/putnews", "ttaccid=" + accid + "&type=zixun&url=" + enc("http://127.0.0.1:18808/news/n007.html"));
        // the local one stayed local; on login (0) the favourites come from the stand-in
        assertTrue(AppRun.post("/collection/getnews", "ttaccid=" + accid + "&type=zixun").contains("n007"));
        assertFalse(AppRun.post("/collection/getnews", "ttaccid=" + accid + "&type=zixun").contains("n002"));
        signIn(main, phone);
        final Activity fav = openFromMine(main, R.id.tv_mine_favorite).get();
        // After login the favourites screen lists the server's item, with the title the server
        // gives it, and no longer shows the local item.
        assertTrue(shows(fav, "一款开源笔记软件发布新版本"));
        assertNull(findText(fav.getWindow().getDecorView(), "社区图书角迎来第一批捐书"));
        fav.findViewById(R.id.tv_edit).performClick();
        fav.findViewById(R.id.tv_select_all).performClick();
        fav.findViewById(R.id.tv_delete).performClick();
        final String id = accid;
        // Deleting everything while signed in must reach the server. getnews is polled until it
        // returns an empty JSON array, and a failed post counts as not yet.
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            @Override
            public boolean ok() {
                try {
                    return AppRun.post("/collection/getnews", "ttaccid=" + id + "&type=zixun").equals("[]");
                } catch (Exception e) {
                    return false;
                }
            }
        }));
        // signed in, the first feedback counts its task
        Activity feedback = openFromMine(main, R.id.tv_mine_feedback).get();
        ((EditText) feedback.findViewById(R.id.et_suggest)).setText("收藏同步很好用");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The account's task list is polled until the checked task reports bonus 20 and
        // finish_nums 1.
        assertTrue(AppRun.waitFor(5000, new AppRun.Check() {
            @Override
            public boolean ok() {
                try {
                    return AppRun.post("/tasklist", "accid=" + id).contains("\"name\":\"首次反馈\",\"bonus\":20,\"finish_nums\":1");
                } catch (Exception e) {
                    return false;
                }
            }
        }));
    }

    @Test
    public void aRecycledPictureRowKeepsEachItemsSelection() throws Exception {
        Activity main = AppRun.launchMain();
        // Eight picture favourites, so the image list has to scroll and reuse its row views.
        for (int i = 1; i <= 8; i++) {
            TopNewsInfo picture = news("http://127.0.0.1:18808/meinv/p" + i + ".html", "图集" + i, "meinv", "0");
            picture.getLbimg().add(new com.oa.eastfirst.domain.Image(160, 90, "http://127.0.0.1:18808/img/p" + i + "_b.png"));
            FavoritesManager.getInstance().addFavorite(picture, null);
        }
        final Activity fav = openFromMine(main, R.id.tv_mine_favorite).get();
        fav.findViewById(R.id.layout_image).performClick();
        fav.findViewById(R.id.tv_edit).performClick();
        AppRun.draw(fav);
        AppRun.save(fav, "target/h5-favorites-pictures.png");
        final ListView list = (ListView) fav.findViewById(R.id.lv_image);
        // Row 0's delete box is checked while the list is in edit mode.
        android.widget.CheckBox first = (android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.cb_delete);
        first.performClick();
        assertTrue(first.isChecked());
        // Six scrolls of 300 px down and six back up push row 0 off screen and bring it back in a
        // reused view. The selection must follow the item, not the view: row 0 stays checked and
        // row 1 stays unchecked.
        for (int i = 0; i < 6; i++) {
            list.scrollListBy(300);
            AppRun.draw(fav);
        }
        for (int i = 0; i < 6; i++) {
            list.scrollListBy(-300);
            AppRun.draw(fav);
        }
        assertEquals(0, list.getFirstVisiblePosition());
        assertTrue(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.cb_delete)).isChecked());
        assertFalse(((android.widget.CheckBox) list.getChildAt(1).findViewById(R.id.cb_delete)).isChecked());
    }
}
