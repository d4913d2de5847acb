/*
 * Robolectric tests drive the topic screen the way a reader reaches it. Each test launches the
 * main screen through AppRun, taps the "冬季生活" row with click(), and takes the NewsTopicActivity
 * that the tap started. Results are checked in several ways: the adapter's rows, visible text
 * found with find(), PreferenceUtil values, ShadowDialog's latest dialog, and StubServer's hit
 * counters. Name order puts topicFromCacheSendsNoRequestAndBeatsWhileResumed last, because it
 * fills HtmlPreloader's process-wide cache. The other tests then never load the topic from that
 * cache; the first of them depends on the network load failing.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.topic.NewsTopicActivity;
import com.oa.eastfirst.dialog.CommentDialog;
import com.oa.eastfirst.dialog.LoginDialog;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.news.cache.HtmlPreloader;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import cn.yunnan.toutiao.R;
import stubserver.StubServer;

/** The topic page opened from a topic row of the news list: its groups, font, comments, saving and sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the last one leaves the topic in HtmlPreloader's (process-wide) cache
public class TopicTest {

    /**
     * The application context is shared by every test here. It is used for PreferenceUtil reads
     * and for shadowOf(app), whose queue holds the activities that were started but not launched.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensTopicRowWithItsGroupsAndAnArticle() throws Exception {
        Activity main = AppRun.launchMain();
        // The server is stopped before the tap, so the topic's first request fails. The finally
        // block restarts it even if an assertion throws, so the retry and the later tests still
        // reach a server.
        StubServer.stop(); // the first load fails: the error page, then retry
        NewsTopicActivity topic;
        try {
            click(main, "冬季生活");
            topic = AppRun.next();
            // Polls for up to 5000 ms until the error layout is actually shown, not just inflated.
            assertTrue(AppRun.waitFor(5000, () -> topic.findViewById(R.id.layout_loading_error).isShown()));
            AppRun.draw(topic);
        } finally {
            StubServer.start();
        }
        // Tapping the error layout starts the load again, and this time the server answers.
        topic.findViewById(R.id.layout_loading_error).performClick();
        ListView list = (ListView) topic.findViewById(R.id.listView);
        // The count of 6 is the header row at position 0 plus the five grouped items checked
        // below.
        assertTrue(AppRun.waitFor(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 6));
        AppRun.draw(topic);
        assertEquals("冬季生活", text(topic, R.id.tv_title));
        assertTrue(topic.findViewById(R.id.fab).isShown());
        // the header row, then 5 items under the group names 出行 and 健康
        List<String> groups = new ArrayList<>();
        // The loop starts at 1 to skip the header row and reads the group name of positions 1 to
        // 5.
        for (int i = 1; i < 6; i++) {
            groups.add(((NewsEntity) list.getAdapter().getItem(i)).getGroupName());
        }
        assertEquals("[出行, 出行, 健康, 健康, 健康]", groups.toString());
        // The group name must also appear as a visible TextView in the list, not only in the data.
        assertTrue(find(topic.getWindow().getDecorView(), "出行") != null);
        // The header image has a height only after the draw above has laid it out.
        assertTrue(topic.findViewById(R.id.iv_header).getHeight() > 0);

        // the font button's dialog sets the lists' text size
        float size = ((TextView) find(topic.getWindow().getDecorView(), "公交线路调整 新增两处站点")).getTextSize();
        // Opens the font dialog. Each getLatestDialog call below returns that dialog, because it
        // is the most recent one shown.
        topic.findViewById(R.id.iv_font_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_font_huge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_font_size_ok).performClick();
        // Idling for 200 ms lets the posted size change reach the lists before they are redrawn.
        AppRun.idle(200);
        AppRun.draw(topic);
        // Choosing the huge option stores 21 under "text_size".
        assertEquals(21, PreferenceUtil.getInt(app, "text_size", 0));
        // The same row is looked up again and compared with the size captured before the dialog
        // opened.
        assertTrue(((TextView) find(topic.getWindow().getDecorView(), "公交线路调整 新增两处站点")).getTextSize() > size);

        click(topic, "公交线路调整 新增两处站点");
        // Tapping an article row starts the hardware detail activity. The test reads only the
        // recorded intent, so that activity is never launched.
        assertEquals("com.oa.eastfirst.activity.NewsDetailHardwareActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentAfterLoginAndSave() throws Exception {
        String phone = "13900000017";
        // Creates the account on StubServer first, so the login screen later has credentials that
        // will be accepted.
        register(phone, "pass17");
        click(AppRun.launchMain(), "冬季生活");
        NewsTopicActivity topic = AppRun.next();
        AppRun.waitFor(5000, () -> topic.findViewById(R.id.fab).isShown());
        TextView count = (TextView) topic.findViewById(R.id.tv_fab_comment_num);
        // parseInt needs the count text to be a plain number; otherwise the test stops with
        // NumberFormatException.
        int before = Integer.parseInt(count.getText().toString());
        // logged out, the bar asks for login first (request 2), then the dialog opens
        topic.findViewById(R.id.fab).performClick();
        // While logged out, the bar starts the login screen for a result with request code 2
        // instead of opening the comment dialog.
        ShadowActivity.IntentForResult forLogin = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(2, forLogin.requestCode);
        // Robolectric only records the start, so AppRun.start launches the login activity from the
        // recorded intent.
        Activity login = AppRun.start(forLogin.intent);
        ((TextView) login.findViewById(R.id.edit_accountname)).setText(phone);
        ((TextView) login.findViewById(R.id.edit_password)).setText("pass17");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself once the login succeeds.
        assertTrue(AppRun.waitFor(5000, login::isFinishing));
        // Passing the login's result code and intent back to the topic's onActivityResult is what
        // opens the comment dialog checked next.
        shadowOf(topic).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentDialog && dialog.isShowing());
        AppRun.draw(topic);
        ((TextView) dialog.findViewById(R.id.et_comment)).setText("专题写得好");
        dialog.findViewById(R.id.tv_submit).performClick();
        // After the submit, the counter must read one more than before; for example 3 becomes "4".
        assertTrue(AppRun.waitFor(5000, () -> String.valueOf(before + 1).equals(count.getText().toString())));
        // The review list for t01 is fetched straight from StubServer to show that the comment
        // reached it.
        assertTrue(AppRun.get("/comment/v2/comment/getreview/t01").contains("专题写得好"));

        ImageView save = (ImageView) topic.findViewById(R.id.iv_fab_save);
        save.performClick();
        // getCreatedFromResId identifies which drawable the icon now uses. The first tap switches
        // it to the saved icon.
        assertTrue(AppRun.waitFor(5000, () -> shadowOf(save.getDrawable()).getCreatedFromResId() == R.drawable.fab_icon_saved));
        save.performClick();
        // A second tap switches it back, which removes the favourite again.
        assertTrue(AppRun.waitFor(5000, () -> shadowOf(save.getDrawable()).getCreatedFromResId() == R.drawable.fab_icon_save));
        // the favourite's sync answers within this test, while the account is still signed in
        assertTrue(AppRun.waitFor(5000, () -> StubServer.hits("/collection/delete") > 0));
        // The short idle lets the remaining callbacks run before the test ends.
        AppRun.idle(300);
    }

    @Test
    public void shareAsksToLogInOnceThenAfterFiveShares() {
        click(AppRun.launchMain(), "冬季生活");
        NewsTopicActivity topic = AppRun.next();
        AppRun.waitFor(5000, () -> topic.findViewById(R.id.fab).isShown());
        topic.findViewById(R.id.iv_fab_share).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // While logged out, the first share tap shows the login prompt rather than the share list.
        assertTrue(prompt instanceof LoginDialog);
        AppRun.draw(topic);
        // Cancelling the prompt opens the share AlertDialog, which the loop expects at each step.
        prompt.findViewById(R.id.tv_cancel).performClick();
        // On round n, tapping item 0 raises "share_success_count" to n, and the share button is
        // tapped again. Rounds 1 to 4 are followed by another share dialog. After round 5 the
        // count is 5, and the tap brings the prompt back.
        for (int n = 1; n <= 5; n++) {
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue("share dialog, no prompt", share instanceof AlertDialog && share.isShowing());
            shadowOf((AlertDialog) share).clickOnItem(0);
            assertEquals(n, PreferenceUtil.getInt(app, "share_success_count", 0));
            topic.findViewById(R.id.iv_fab_share).performClick();
        }
        Dialog fifth = ShadowDialog.getLatestDialog();
        assertTrue("shown again at share_success_count 5", fifth instanceof LoginDialog && fifth.isShowing());
        fifth.findViewById(R.id.tv_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // This login is started with request code 1, unlike the comment bar's request code 2.
        assertEquals(1, login.requestCode);
        // A cancelled login still ends in the share list.
        shadowOf(topic).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void topicFromCacheSendsNoRequestAndBeatsWhileResumed() {
        Activity main = AppRun.launchMain();
        View row = find(main.getWindow().getDecorView(), "冬季生活");
        // Polls up to 50 times at 100 ms each, redrawing between tries, until the topic row is on
        // screen.
        for (int i = 0; i < 50 && row == null; i++) {
            AppRun.idle(100);
            AppRun.draw(main);
            row = find(main.getWindow().getDecorView(), "冬季生活");
        }
        ListView feed = null;
        // Climbs from the row's text view until its parent is the feed, then reads that row's
        // NewsEntity.
        for (View v = row; feed == null; v = (View) v.getParent()) {
            if (v.getParent() instanceof ListView) {
                feed = (ListView) v.getParent();
                NewsEntity entity = (NewsEntity) feed.getItemAtPosition(feed.getPositionForView(v));
                TopNewsInfo cached = new TopNewsInfo();
                cached.setUrl(entity.getUrl());
                // The URL together with issptopic 1 lets the preloader cache this entry as a topic
                // page before the screen asks for it.
                cached.setIssptopic(1);
                HtmlPreloader.getInstance(app).loadContent(cached, null);
                assertTrue(AppRun.waitFor(5000, () -> HtmlPreloader.getInstance(app).getCachedHtml(cached) != null));
            }
        }
        // Snapshots of the hit counters: the later checks look only at the growth since these
        // values.
        int topicFiles = StubServer.hits("/sharefolder/mtheme_json/");
        int before = StubServer.hits("/online/online");
        click(main, "冬季生活");
        // buildActivity with the intent the tap recorded, followed by setup, runs create, start
        // and resume. The cached content has to be ready by then.
        ActivityController<NewsTopicActivity> c = Robolectric.buildActivity(NewsTopicActivity.class,
                AppRun.waitNextStarted(3000)).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listView);
        // All six rows are present right after setup, with no wait, because they come from the
        // cache.
        assertEquals(6, list.getAdapter().getCount());
        AppRun.idle(500);
        // The topic files on the server received no requests while the screen loaded.
        assertEquals(topicFiles, StubServer.hits("/sharefolder/mtheme_json/"));

        assertTrue("a beat at resume", AppRun.waitFor(3000, () -> StubServer.hits("/online/online") > before));
        int beats = StubServer.hits("/online/online");
        AppRun.idle(10500);
        // After 10500 ms exactly one more beat must have arrived: one, not zero and not two.
        assertTrue(AppRun.waitFor(3000, () -> StubServer.hits("/online/online") == beats + 1));
        c.pause();
        AppRun.idle(500);
        int paused = StubServer.hits("/online/online");
        // While paused, 21000 ms of idle time must add no beats at all.
        AppRun.idle(21000);
        assertEquals(paused, StubServer.hits("/online/online"));
    }

    /** An account at the stand-in, registered as the app does (code from the stand-in's log: no SMS is sent). */
    private static void register(String phone, String password) throws Exception {
        // The code has to be requested first, so that AppRun.smsCode has a code to return for this
        // phone.
        AppRun.get("/make/code?type=1&mobile=" + phone);
        // The password is sent through DeviceUtil.encrypt, the same form the app's login uses.
        AppRun.get("/ucenter/user/register?nickname=t17&accountname=" + phone + "&password=" + DeviceUtil.encrypt(password) + "&code=" + AppRun.smsCode(phone));
    }



    /** Taps the list row that shows the text (the row's own listener, else the list's item click). */
    static void click(Activity a, String text) {
        View v = null;
        // Up to 100 tries, each one drawing the screen and idling 100 ms whenever the text is not
        // found yet.
        for (int i = 0; i < 100 && v == null; i++) {
            AppRun.draw(a);
            v = find(a.getWindow().getDecorView(), text);
            if (v == null) AppRun.idle(100);
        }
        assertNotNull("no row shows " + text, v);
        View clickable = null;
        // Walks up to the feed's direct child. Each ancestor with a click listener replaces the
        // previous one, so the outermost clickable view below the row wins.
        for (; !(v.getParent() instanceof ListView); v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) clickable = v;
        }
        // The row itself is checked here, because the loop stops before testing it.
        if (v.hasOnClickListeners()) clickable = v;
        ListView list = (ListView) v.getParent();
        if (clickable != null) {
            clickable.performClick();
        } else {
            // When no view has its own listener, the tap goes through the list's item click, using
            // the row's position and id.
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        }
    }

    static View find(View v, String text) {
        // Only shown TextViews whose text matches exactly are accepted, so hidden copies of the
        // same title are skipped.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Depth-first search in child order: the first match found is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
