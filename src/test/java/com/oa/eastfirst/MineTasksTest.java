package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.account.request.LoginRequest;
import com.oa.eastfirst.activity.FavoritesActivity;
import com.oa.eastfirst.activity.FeedbackActivity;
import com.oa.eastfirst.activity.HistoryReadActivity;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.InviteFriendActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.MessageListActivity;
import com.oa.eastfirst.activity.MineBonusActivity;
import com.oa.eastfirst.activity.PersonageCentreActivity;
import com.oa.eastfirst.adapter.comment.CommentAdapter2;
import com.oa.eastfirst.domain.ReviewInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.activity.SettingActivity;
import com.oa.eastfirst.activity.SubscribtTastGuideActivity;
import com.oa.eastfirst.activity.TaskCenterActivity;
import com.oa.eastfirst.domain.TaskInfo;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.yunnan.toutiao.R;

/** [18 mine-tasks]: the mine tab, a user's personal page, the task centre, my bonus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTasksTest {

    /** As in a new process: no screen of an earlier test still listens to the app's notifications. */
    static void freshProcess() {
        NotifyCenter.getInstance().deleteObservers();
    }

    @Before
    public void setUp() {
        freshProcess();
    }


    /** Registers a phone account on the stand-in (the SMS code read from its outbox); its accid. */
    @SuppressWarnings("unchecked")
    static String signUp(String nick) throws Exception {
        String phone = "139" + (10000000 + (long) (Math.random() * 89999999));
        AppRun.get("/make/code?mobile=" + phone);
        String code = AppRun.smsCode(phone);
        JSONObject r = new JSONObject(AppRun.get("/ucenter/user/register?accountname=" + phone + "&password="
                + DeviceUtil.encrypt("pw1234") + "&code=" + code + "&nickname=" + URLEncoder.encode(nick, "UTF-8")));
        return phone + ":" + r.getJSONArray("data").getJSONObject(0).getString("accid");
    }

    /** Logs the app in with the account signUp made (phone:accid); the accid. */
    static String logIn(String account) {
        String phone = account.split(":")[0];
        new LoginRequest().login(RuntimeEnvironment.getApplication(), phone, "pw1234", false,
                new AccountCallback(RuntimeEnvironment.getApplication(), null));
        final AccountManager am = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("logged in", AppRun.waitFor(10000, () -> am.isLoggedIn()));
        return account.split(":")[1];
    }

    static long bonus(String accid) throws Exception {
        return new JSONObject(AppRun.get("/ucenter/bonus/read?accid=" + accid)).getLong("bonus");
    }

    /** The main screen on its mine tab. */
    public static Activity mineTab() {
        Activity main = AppRun.launchMain();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(300);
        AppRun.draw(main);
        return main;
    }

    static String started() {
        Intent i = AppRun.waitNextStarted(3000);
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void mineTabHeaderAndEntries() throws Exception {
        Activity main = mineTab();
        main.findViewById(R.id.ll_mine_header).performClick();
        assertEquals(LoginActivity.class.getName(), started());

        String account = signUp("小明");
        AppRun.get("/sign?accid=" + account.split(":")[1]);
        String accid = logIn(account);
        final TextView name = (TextView) main.findViewById(R.id.tv_mine_name);
        final TextView bonus = (TextView) main.findViewById(R.id.tv_mine_bonus);
        final String expected = main.getString(R.string.mine_bonus, (int) bonus(accid));
        assertTrue(AppRun.waitFor(5000, () -> "小明".equals(name.getText().toString())
                && expected.equals(bonus.getText().toString())));
        AppRun.draw(main);
        // an account without a picture shows the default avatar
        assertTrue(((android.widget.ImageView) main.findViewById(R.id.iv_mine_avatar)).getDrawable() != null);

        Object[][] entries = {{R.id.tv_mine_task_center, TaskCenterActivity.class},
                {R.id.tv_mine_favorite, FavoritesActivity.class}, {R.id.tv_mine_message, MessageListActivity.class},
                {R.id.tv_mine_history, HistoryReadActivity.class}, {R.id.tv_mine_invite, InviteFriendActivity.class},
                {R.id.tv_mine_feedback, FeedbackActivity.class}, {R.id.tv_mine_setting, SettingActivity.class},
                {R.id.tv_mine_integral, MineBonusActivity.class}, {R.id.tv_mine_mall, IntegralActivity.class}};
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), started());
        }
        main.findViewById(R.id.ll_mine_header).performClick();
        assertEquals("com.oa.eastfirst.activity.UserCenterActivity", started());
    }

    /** A sign-in (+N) on the news tab: the mine tab chosen next shows the new bonus once it comes. */
    @Test
    public void mineTabShowsTheBonusOfASignIn() throws Exception {
        Activity main = AppRun.launchMain();
        String accid = logIn(signUp("签到"));
        final ViewGroup sign = (ViewGroup) main.findViewById(R.id.sign);
        assertTrue(AppRun.waitFor(5000, () -> sign.getVisibility() == View.VISIBLE));
        main.findViewById(R.id.rb_bottom_mine).performClick();
        final TextView bonus = (TextView) main.findViewById(R.id.tv_mine_bonus);
        final String before = main.getString(R.string.mine_bonus, (int) bonus(accid));
        assertTrue(AppRun.waitFor(5000, () -> before.equals(bonus.getText().toString())));

        main.findViewById(R.id.rb_bottom_news).performClick();
        sign.performClick();
        assertTrue(AppRun.waitFor(5000, () -> NewsTabTest.text(sign).startsWith("已签到 +")));
        main.findViewById(R.id.rb_bottom_mine).performClick();
        final String expected = main.getString(R.string.mine_bonus, (int) bonus(accid));
        assertTrue(AppRun.waitFor(5000, () -> expected.equals(bonus.getText().toString())));
        AppRun.draw(main);
    }

    /** Rows by id: each row shows the figures of the stand-in's task of its id; row 10 opens the guide; the lucky bag pays 50. */
    @Test
    public void taskCentreRowsGuideAndLuckyBag() throws Exception {
        Activity main = mineTab();
        String accid = logIn(signUp("任务"));
        AppRun.get("/sign?accid=" + accid);
        main.findViewById(R.id.tv_mine_task_center).performClick();
        TaskCenterActivity tasks = AppRun.next();
        final ListView list = (ListView) tasks.findViewById(R.id.lv_task);
        assertTrue(AppRun.waitFor(5000, () -> list.getAdapter() != null));
        AppRun.draw(tasks);

        Map<Integer, JSONObject> server = new HashMap<>();
        JSONArray data = new JSONObject(AppRun.get("/tasklist?accid=" + accid)).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            server.put(data.getJSONObject(i).getInt("id"), data.getJSONObject(i));
        }
        ListAdapter adapter = list.getAdapter();
        int guideRow = -1;
        int checked = 0;
        for (int pos = 0; pos < adapter.getCount(); pos++) {
            int id = (int) adapter.getItemId(pos);
            if (id < 0) {
                continue;
            }
            JSONObject t = server.get(id);
            assertEquals(id, ((TaskInfo) adapter.getItem(pos)).getId());
            android.view.View row = adapter.getView(pos, null, list);
            TextView points = (TextView) row.findViewById(R.id.tv_points);
            TextView detail = (TextView) row.findViewById(R.id.tv_detail);
            if (id == 9) {
                assertEquals("最高+" + 3 * t.getInt("bonus"), points.getText().toString());
            } else if (points.getVisibility() == android.view.View.VISIBLE) {
                assertEquals("row " + id, "+" + t.getInt("bonus"), points.getText().toString());
            }
            if (id == 2 || id == 7 || id == 11) {
                assertEquals(t.getInt("finish_nums") + "/" + t.getInt("max_times"), detail.getText().toString());
            }
            if (id == 10) {
                guideRow = pos;
            }
            checked++;
        }
        assertTrue(checked >= 6);
        assertTrue("row 10 shown", guideRow >= 0);
        list.performItemClick(adapter.getView(guideRow, null, list), guideRow, adapter.getItemId(guideRow));
        assertEquals(SubscribtTastGuideActivity.class.getName(), started());
        tasks.findViewById(R.id.tv_sign_rule).performClick();
        assertTrue(AppRun.waitNextStarted(2000).getStringExtra("html").contains(server.get(1).getString("name")));

        long before = bonus(accid);
        tasks.findViewById(R.id.rl_lucklycontent).performClick();
        assertTrue(AppRun.waitFor(5000, () -> {
            try {
                return bonus(accid) == before + 50;
            } catch (Exception e) {
                return false;
            }
        }));
        AppRun.idle(300);
        tasks.findViewById(R.id.rl_lucklycontent).performClick();
        assertEquals("LucklyBagDetailActivity", AppRun.next().getClass().getSimpleName());
    }

    /** My bonus: the total is the stand-in's bonusall; income rows "+", spending rows "-" (sign by querytype). */
    @Test
    public void myBonusTotalAndDetails() throws Exception {
        Activity main = mineTab();
        String accid = logIn(signUp("积分"));
        AppRun.get("/sign?accid=" + accid);
        main.findViewById(R.id.tv_mine_integral).performClick();
        MineBonusActivity bonus = AppRun.next();
        final String all = new JSONObject(AppRun.get("/ucenter/rank/bonusall?accid=" + accid)).getString("bonusall");
        final TextView total = (TextView) bonus.findViewById(R.id.tv_bonus);
        assertTrue(AppRun.waitFor(5000, () -> all.equals(total.getText().toString())));
        final ListView list = (ListView) bonus.findViewById(R.id.lv_bonus_detail);
        assertTrue(AppRun.waitFor(5000, () -> list.getCount() > 0));
        AppRun.draw(bonus);
        assertTrue(((com.oa.eastfirst.domain.BonusDetailInfo) list.getItemAtPosition(0)).getBonus().startsWith("+"));
        bonus.findViewById(R.id.tv_bonus_spend).performClick();
        assertTrue(AppRun.waitFor(5000, () -> list.getCount() > 0
                && ((com.oa.eastfirst.domain.BonusDetailInfo) list.getItemAtPosition(0)).getBonus().startsWith("-")));
        AppRun.draw(bonus);
        bonus.findViewById(R.id.tv_mall).performClick();
        assertTrue(AppRun.waitNextStarted(3000).getStringExtra("url").endsWith("&rurl=/recharge/alipay"));
    }

    static View rowWith(ListView list, String text) {
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            View row = list.getAdapter().getView(pos, null, list);
            TextView content = (TextView) row.findViewById(R.id.tv_comment);
            if (content != null && text.equals(content.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static void reply(PersonageCentreActivity page, View row, String text) {
        row.findViewById(R.id.ll_click_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        ((CheckBox) dialog.findViewById(R.id.cb_sync)).setChecked(true);
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    static int pinglun(String accid) throws Exception {
        JSONArray data = new JSONObject(AppRun.get("/tasklist?accid=" + accid)).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getInt("id") == 11) {
                return data.getJSONObject(i).getInt("finish_nums");
            }
        }
        return -1;
    }

    /** The author's page from a comment row of the article: own comments, a synced reply appears, pinglun once; err_code "3" ends the day. */
    @Test
    public void personalPageCommentsReplyAndPinglun() throws Exception {
        String account = signUp("评论者");
        String accid = account.split(":")[1];
        logIn(account);
        Activity main = AppRun.launchMain();
        ListView news = (ListView) main.findViewById(R.id.topNewslistView);
        news.getChildAt(1).performClick();
        Intent detailIntent = AppRun.waitNextStarted(3000);
        TopNewsInfo article = (TopNewsInfo) detailIntent.getSerializableExtra("topNewsInfo");
        String url = article.getUrl();
        String aid = url.substring(url.lastIndexOf('/') + 1).replace(".html", "");
        String other = "n001".equals(aid) ? "n002" : "n001";
        for (String a : new String[] {other, aid}) {
            AppRun.get("/comment/v1/comment/put/article?aid=" + a + "&content=c" + a + "&userid=" + accid + "&username=x");
        }
        Activity detail = AppRun.start(detailIntent);
        // the detail's comment rows, as CommentAdapter2 binds the article's comments from the stand-in
        CommentAdapter2 comments = new CommentAdapter2(detail, "toutiao", "0");
        ReviewInfo review = new Gson().fromJson(AppRun.get("/comment/v2/comment/getreview/" + aid), ReviewInfo.class);
        comments.setData(new ReviewInfo(200, review.data, "", 0, 0, "", "", 0, 1, article, null));
        comments.getView(1, null, news).findViewById(R.id.iv_avatar).performClick();
        PersonageCentreActivity page = AppRun.next();
        final ListView list = (ListView) page.findViewById(R.id.lv_personal_dynamic);
        assertTrue(AppRun.waitFor(5000, () -> rowWith(list, "c" + aid) != null && rowWith(list, "c" + other) != null));
        AppRun.draw(page);

        reply(page, rowWith(list, "c" + aid), "回复一");
        assertTrue(AppRun.waitFor(5000, () -> rowWith(list, "回复一") != null));
        AppRun.idle(500);
        assertEquals(1, pinglun(accid));
        reply(page, rowWith(list, "c" + aid), "回复二");
        assertTrue(AppRun.waitFor(5000, () -> rowWith(list, "回复二") != null));
        AppRun.idle(500);
        assertEquals(1, pinglun(accid));
        AppRun.draw(page);

        AppRun.get("/taskfinish/pinglun?accid=" + accid);
        AppRun.get("/taskfinish/pinglun?accid=" + accid);
        reply(page, rowWith(list, "c" + other), "回复三");
        assertTrue(AppRun.waitFor(5000, () -> PreferenceUtil.getLong(page, "review_max_time_date", 0L) > 0));
        page.findViewById(R.id.text_button_right).performClick();
        assertEquals("com.oa.eastfirst.activity.UserCenterActivity", started());
    }
}
