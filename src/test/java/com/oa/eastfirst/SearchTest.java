/*
 * Tests search from the main screen's search tab and from NewsSearchActivity, which opens when a
 * split word on a subscribed channel's page is tapped. The static helpers open the tab and wait
 * for its hot words, type and submit a word, and wait for either the result list or the empty
 * state. They also check that a result title carries exactly one ForegroundColorSpan covering the
 * searched word. Rows are found by their visible text through SubscribeTest's findText and rowOf.
 */
package com.oa.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.oa.eastfirst.activity.NewsSearchActivity;
import com.oa.eastfirst.activity.SubScribtActivity;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.util.PreferenceUtil;

import java.util.HashSet;
import java.util.Set;

import cn.yunnan.toutiao.R;

/** Search: the search tab and the search screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    static Activity openSearchTab() {
        Activity main = AppRun.launchMain();
        main.findViewById(R.id.rb_bottom_search).performClick();
        final GridView grid = (GridView) main.findViewById(R.id.grid_hotwords);
        // The tab is only used once the hot-word grid has an adapter with items.
        assertTrue(AppRun.waitFor(5000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        AppRun.draw(main);
        return main;
    }

    static void search(Activity a, String word) {
        ((EditText) a.findViewById(R.id.edit_search)).setText(word);
        a.findViewById(R.id.btn_search).performClick();
    }

    /** Waits until the result list or the empty state shows. */
    static ListView waitResults(final Activity a) {
        final ListView results = (ListView) a.findViewById(R.id.list_search_result);
        // Either outcome ends the wait, so a search with no match returns as well.
        assertTrue(AppRun.waitFor(5000, () -> results.getVisibility() == View.VISIBLE
                || a.findViewById(R.id.layout_search_empty).getVisibility() == View.VISIBLE));
        AppRun.draw(a);
        return results;
    }

    /** The title TextView of a result row showing the text, with its highlight spans. */
    static TextView highlighted(ListView results, String title, String word) {
        TextView t = SubscribeTest.findText(results, title);
        assertNotNull(title, t);
        Spanned text = (Spanned) t.getText();
        // Checks the word's first occurrence in the title. For example, 供暖 in 冬季供暖热线开通 starts at
        // 2, so the single span must cover [2, 4).
        int at = text.toString().indexOf(word);
        ForegroundColorSpan[] spans = text.getSpans(at, at + word.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(at, text.getSpanStart(spans[0]));
        assertEquals(at + word.length(), text.getSpanEnd(spans[0]));
        return t;
    }

    @Test
    public void searchTabHotWordSearchesAndHistoryIconDeletes() throws Exception {
        Activity main = openSearchTab();
        GridView grid = (GridView) main.findViewById(R.id.grid_hotwords);
        // Eight hot words are shown, all of them laid out, and a word from the data that is not
        // among them is absent.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(8, grid.getChildCount());
        assertNotNull(SubscribeTest.findText(grid, "马拉松"));
        assertNull(SubscribeTest.findText(grid, "机器人"));
        // Tapping a hot word runs a search for it.
        SubscribeTest.rowOf(grid, "供暖").performClick();
        ListView results = waitResults(main);
        AppRun.save(main, "target/h6-search.png");
        highlighted(results, "冬季供暖热线开通", "供暖");
        highlighted(results, "本地数据中心改用余热供暖", "供暖");

        // Leaving the tab and coming back shows the search home with its history.
        main.findViewById(R.id.rb_bottom_news).performClick();
        main.findViewById(R.id.rb_bottom_search).performClick();
        AppRun.idle(200);
        AppRun.draw(main);
        AppRun.save(main, "target/h6-search-home.png");
        ListView history = (ListView) main.findViewById(R.id.list_search_history);
        View row = history.getChildAt(0);
        assertEquals("供暖", ((TextView) row.findViewById(R.id.tv_history)).getText().toString());
        // The row's icon deletes the entry, which empties both the list and the stored preference.
        row.findViewById(R.id.iv_history).performClick();
        AppRun.draw(main);
        assertEquals(0, history.getAdapter().getCount());
        assertEquals("", PreferenceUtil.getString(main, "search_history", ""));
    }

    @Test
    public void searchTabRules() {
        Activity main = openSearchTab();
        // An empty query sends nothing: the home stays and nothing is loading.
        main.findViewById(R.id.btn_search).performClick();
        AppRun.idle(200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_search_home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_search).getVisibility());

        // History keeps 6, newest first; a repeated word moves to the top.
        for (String w : new String[] {"甲", "乙", "丙", "丁", "戊", "己", "庚", "丙"}) {
            search(main, w);
            waitResults(main);
        }
        assertEquals("丙\n庚\n己\n戊\n丁\n乙", PreferenceUtil.getString(main, "search_history", ""));

        // No match shows the empty state.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_search_empty).getVisibility());

        // A full page: the footer asks for the next page with the stand-in's stkey (older items, none repeated).
        search(main, "示例");
        final ListView results = waitResults(main);
        // A full first page holds 10 results plus the footer row.
        assertEquals(10 + 1, results.getAdapter().getCount());
        // Scrolling to the footer asks for the next page. Once more than 11 rows exist, every row
        // except the footer must have a distinct URL, 20 in all.
        results.setSelection(10);
        AppRun.draw(main);
        assertTrue(AppRun.waitFor(5000, () -> results.getAdapter().getCount() > 11));
        ListAdapter a = results.getAdapter();
        Set<String> urls = new HashSet<String>();
        for (int i = 0; i < a.getCount() - 1; i++) {
            assertTrue(urls.add(((NewsSearchInfo.NewsData) a.getItem(i)).getUrl()));
        }
        assertEquals(20, urls.size());
    }

    @Test
    public void searchScreenFromASplitWordSearchesAtOnceAndFiltersTheCatalogue() throws Exception {
        // Reaches the 天文 channel page through the subscription menu. Tapping the split word 流星雨
        // there opens the search screen, which searches at once.
        Activity menu = SubscribeTest.openMenu("知识");
        ListView catalog = (ListView) menu.findViewById(R.id.list_catalog);
        SubscribeTest.rowOf(catalog, "天文").performClick();
        final Activity page = AppRun.next();
        final ListView list = (ListView) page.findViewById(R.id.listview_news);
        assertTrue(AppRun.waitFor(5000, () -> list.getVisibility() == View.VISIBLE
                && SubscribeTest.findText(list, "流星雨") != null));
        ((View) SubscribeTest.findText(list, "流星雨").getParent()).performClick();
        Activity search = AppRun.next();
        assertEquals(NewsSearchActivity.class, search.getClass());
        ListView results = waitResults(search);
        AppRun.save(search, "target/h6-search-screen.png");
        highlighted(results, "天文爱好者拍到流星雨", "流星雨");

        ((EditText) search.findViewById(R.id.edit_search)).setText("天");
        final ListView catalogs = (ListView) search.findViewById(R.id.list_search_catalog);
        assertTrue(AppRun.waitFor(5000, () -> catalogs.getVisibility() == View.VISIBLE
                && catalogs.getAdapter() != null && catalogs.getAdapter().getCount() == 1));
        AppRun.save(search, "target/h6-search-catalog.png");
        View row = SubscribeTest.rowOf(catalogs, "天文");
        row.performClick();
        Intent next = AppRun.waitNextStarted(2000);
        assertEquals(SubScribtActivity.class.getName(), next.getComponent().getClassName());

        // The title bar's left button finishes the search screen.
        search.findViewById(R.id.imgbtn_titlebar_left).performClick();
        assertTrue(search.isFinishing());
    }
}
