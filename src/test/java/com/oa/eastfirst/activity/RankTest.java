/*
 * Drives the rank tab on the main screen end to end against the stub server. The test waits for
 * the first list, picks a category from the category grid, then switches the period from one day
 * to seven to all, and checks that each wider period never shows fewer rows. Tapping a drawn row
 * must then start a news detail activity inside the app's own package.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.oa.eastfirst.AppRun;

import cn.yunnan.toutiao.R;

/** The rank tab: realtime, 7 and 30 days by category; a row opens its news. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankTest {

    @Test
    public void theRankTabListsByPeriodAndCategoryAndARowOpensItsNews() {
        MainActivity main = (MainActivity) AppRun.launchMain();
        main.findViewById(R.id.rb_bottom_found).performClick();
        ListView rows = (ListView) main.findViewById(R.id.lv_rank);
        // Both the adapter and a non-empty list are required, so later count checks never run
        // against the empty list shown before the first load.
        assertTrue(AppRun.waitFor(5000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));

        // The stand-in's 科技 items of the last day, then more within seven days (and a footer row).
        View keji = MainTest.find(main.findViewById(R.id.gv_rank_category),
                v -> v instanceof TextView && "科技".equals(((TextView) v).getText().toString()));
        assertNotNull(keji);
        // The text view found is often only a label. This climbs to the nearest ancestor that has
        // a click listener, so the click reaches the grid cell.
        while (!keji.hasOnClickListeners()) {
            keji = (View) keji.getParent();
        }
        keji.performClick();
        assertTrue(AppRun.waitFor(5000, () -> rows.getAdapter().getCount() == 5));
        main.findViewById(R.id.rb_rank_7days).performClick();
        assertTrue(AppRun.waitFor(5000, () -> rows.getAdapter().getCount() > 5));
        // The seven-day count is kept so the wider period can be compared against it.
        int week = rows.getAdapter().getCount();
        main.findViewById(R.id.rb_rank_all).performClick();
        // This is a fixed idle rather than a wait, because an equal count is valid and there would
        // be nothing to wait for.
        AppRun.idle(500);
        assertTrue(rows.getAdapter().getCount() >= week);
        // Drawing lays out the list so that getChildAt(0) returns a real row view.
        AppRun.draw(main);

        rows.getChildAt(0).performClick();
        Intent news = AppRun.waitNextStarted(3000);
        assertEquals(main.getPackageName(), news.getComponent().getPackageName());
        // A prefix match lets any NewsDetail-named activity in that package pass.
        assertTrue(news.getComponent().getClassName().startsWith("com.oa.eastfirst.activity.NewsDetail"));
    }
}
