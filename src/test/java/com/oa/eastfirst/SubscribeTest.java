/*
 * Tests the subscription screens. openGuide goes from the launcher through the mine tab and the
 * task centre to the task row with id 10, optionally saving a signed-in account first. openMenu
 * builds on it to open the channel menu from the guide's button and select a level. findText and
 * rowOf locate views and rows by visible text, and SearchTest uses them too. countSubscribed reads
 * ChannelManager2's subscribed channels to confirm that each toggle took effect.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.SubScribtActivity;
import com.oa.eastfirst.activity.SubScribtMenuActivity;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.support.ChannelManager2;
import com.oa.eastfirst.ui.widget.horizontalListView.HListView;
import com.oa.eastfirst.util.AppContext;

import java.util.HashMap;
import java.util.Map;

import cn.yunnan.toutiao.R;

/** The subscription screens: the task guide, the channel menu and a channel's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscribeTest {

    /** From the launcher: (signed in,) mine tab, task centre, the subscribe task (row id 10). */
    static Activity openGuide(boolean signedIn) {
        Activity main = AppRun.launchMain();
        if (signedIn) {
            LoginInfo login = new LoginInfo();
            login.setAccid("u-sub");
            login.setPlatform(1);
            Map<Integer, LoginInfo> infos = new HashMap<Integer, LoginInfo>();
            infos.put(1, login);
            AccountInfo account = new AccountInfo(infos, true, 1);
            account.setAccid("u-sub");
            // The account is saved before the mine tab opens, so the guide and the menu see a
            // signed-in user.
            AccountManager.getInstance(main).saveAccountInfo(main, account, 0);
        }
        main.findViewById(R.id.rb_bottom_mine).performClick();
        AppRun.idle(300);
        main.findViewById(R.id.tv_mine_task_center).performClick();
        Activity tasks = AppRun.next();
        final ListView list = (ListView) tasks.findViewById(R.id.lv_task);
        // The task list loads asynchronously, so the wait lasts until a row whose adapter id is 10
        // exists. Its position is then looked up by that id.
        assertTrue(AppRun.waitFor(5000, () -> positionOfId(list, 10) >= 0));
        int pos = positionOfId(list, 10);
        // Builds the row view fresh from the adapter and passes 10 as the id argument, because the
        // listener receives that id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 10);
        return AppRun.next();
    }

    /** The channel menu from the guide's button, its catalogue drawn; then the level named shown. */
    static Activity openMenu(String level) {
        Activity guide = openGuide(true);
        guide.findViewById(R.id.btn_toSubscribt).performClick();
        Activity menu = AppRun.next();
        assertEquals(SubScribtMenuActivity.class, menu.getClass());
        final ListView catalog = (ListView) menu.findViewById(R.id.list_catalog);
        // The catalogue can take up to 20 s to fill.
        assertTrue(AppRun.waitFor(20000, () -> catalog.getAdapter() != null && catalog.getAdapter().getCount() > 0));
        ListView levels = (ListView) menu.findViewById(R.id.list_catagory);
        AppRun.draw(menu);
        View levelRow = rowOf(levels, level);
        levels.performItemClick(levelRow, levels.indexOfChild(levelRow), 0);
        AppRun.draw(menu);
        return menu;
    }

    static int positionOfId(ListView list, long id) {
        ListAdapter a = list.getAdapter();
        // Returns -1 when the list has no adapter or no item with that id.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /** The TextView under root whose text is text, or null. */
    static TextView findText(View root, String text) {
        // Depth-first search in child order that returns the first exact text match. Only views
        // that are laid out are searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The row (direct child of the list or grid) showing a title. */
    static View rowOf(ViewGroup list, String title) {
        View v = findText(list, title);
        // Climbs from the matched text view to the ancestor that is a direct child of the list or
        // grid. It returns null when the text is not found.
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    static int countSubscribed(Activity a, String name) {
        int n = 0;
        for (TitleInfo t : ChannelManager2.getInstance(a.getApplicationContext()).getSubscribedChannels()) {
            // Counts every entry with the name, so a result of 1 also shows that there are no
            // duplicates.
            n += name.equals(t.getName()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void guideButtonSignedInOpensTheChannelMenuByLevel() throws Exception {
        Activity menu = openMenu("知识");
        ListView catalog = (ListView) menu.findViewById(R.id.list_catalog);
        assertNotNull(findText(catalog, "天文"));
        assertNotNull(findText(catalog, "编程"));
        AppRun.save(menu, "target/h6-menu.png");
    }

    @Test
    public void guideButtonSignedOutOffersLogin() {
        Activity guide = openGuide(false);
        guide.findViewById(R.id.btn_toSubscribt).performClick();
        AppRun.idle(200);
        // When signed out, the button raises a dialog. Its positive button starts LoginActivity
        // with the extra from set to 4.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = AppRun.waitNextStarted(2000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("from", 0));
    }

    @Test
    public void catalogueRowSubscribesAndCancelsInPlace() {
        Activity menu = openMenu("知识");
        ListView catalog = (ListView) menu.findViewById(R.id.list_catalog);
        // Clicking the toggle subscribes the channel. The row is looked up again after the redraw,
        // in case the list has rebuilt its views.
        TextView toggle = (TextView) rowOf(catalog, "编程").findViewById(R.id.text_sub);
        toggle.performClick();
        AppRun.idle(200);
        AppRun.draw(menu);
        assertEquals(1, countSubscribed(menu, "编程"));
        toggle = (TextView) rowOf(catalog, "编程").findViewById(R.id.text_sub);
        // Comparing constant states checks which day icon the toggle shows: the cancel icon when
        // subscribed, the add icon after the second click.
        assertSame(AppContext.getDrawable(R.drawable.subscribt_cancel_day).getConstantState(),
                toggle.getCompoundDrawables()[0].getConstantState());
        toggle.performClick();
        AppRun.idle(200);
        assertEquals(0, countSubscribed(menu, "编程"));
        assertSame(AppContext.getDrawable(R.drawable.subscribt_add_day).getConstantState(),
                toggle.getCompoundDrawables()[0].getConstantState());
    }

    @Test
    public void channelPageShowsHeaderSplitWordsAndNewsAndCancels() throws Exception {
        Activity menu = openMenu("知识");
        ListView catalog = (ListView) menu.findViewById(R.id.list_catalog);
        // Subscribes first, so the page's title-bar button offers cancel. Clicking it flips the
        // button to subscribe and removes the channel.
        rowOf(catalog, "天文").findViewById(R.id.text_sub).performClick();
        rowOf(catalog, "天文").performClick();
        final SubScribtActivity page = AppRun.next();
        final ListView list = (ListView) page.findViewById(R.id.listview_news);
        assertTrue(AppRun.waitFor(5000, () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() > 2));
        AppRun.draw(page);
        AppRun.save(page, "target/h6-channel.png");
        assertEquals("天文", ((TextView) page.findViewById(R.id.text_titlebar_title)).getText().toString());
        assertNotNull(findText(list, "天文"));
        // The split words sit in a horizontal list inside the page's header.
        HListView words = (HListView) list.findViewById(R.id.hListView);
        assertNotNull(findText(words, "流星雨"));
        assertNotNull(findText(list, "天文爱好者拍到流星雨"));
        TextView button = (TextView) page.findViewById(R.id.text_titlebar_right);
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertEquals("订阅", button.getText().toString());
        assertEquals(0, countSubscribed(page, "天文"));
    }

    @Test
    public void pictureChannelPageShowsTheStandInPictures() throws Exception {
        Activity menu = openMenu("生活");
        rowOf((ListView) menu.findViewById(R.id.list_catalog), "美女").performClick();
        Activity page = AppRun.next();
        final ListView list = (ListView) page.findViewById(R.id.listview_news);
        assertTrue(AppRun.waitFor(5000, () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() > 2));
        AppRun.draw(page);
        AppRun.save(page, "target/h6-pictures.png");
        // Because the list has a header, its adapter is a HeaderViewListAdapter, and the wrapped
        // adapter is the adapter package's BeautyListAdapter.
        assertEquals(com.oa.eastfirst.adapter.BeautyListAdapter.class,
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getClass());
        assertNotNull(findText(list, "图集：公园里的银杏大道"));
    }
}
