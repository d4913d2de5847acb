/*
 * Runs the app's DAOs against the test application's database. Three cases are covered: a
 * NotifyDao delete followed by a PreloadHtmlDao save and read, the preload table at 1000 rows, and
 * DistrictDao's province and city lookups. page() stores HTML that echoes the URL, so each read
 * can be matched to its write.
 */
package com.oa.eastfirst.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oa.eastfirst.domain.BaseNewsInfo;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSlipsTest {

    private static BaseNewsInfo page(String url) {
        BaseNewsInfo info = new BaseNewsInfo();
        info.setUrl(url);
        info.setHtmldata("<p>" + url + "</p>");
        return info;
    }

    @Test
    public void notifyDeleteLeavesTheSharedDatabaseUsable() {
        Context context = RuntimeEnvironment.getApplication();
        NotifyDao.getInstance(context).deleteByUrl("http://127.0.0.1/notify");
        PreloadHtmlDao.getInstance(context).saveHtml(page("http://127.0.0.1/after-notify"));
        assertEquals("<p>http://127.0.0.1/after-notify</p>",
                PreloadHtmlDao.getInstance(context).getHtmlByUrl("http://127.0.0.1/after-notify"));
    }

    @Test
    public void aFullPreloadTableReplacesAnOldRowWithTheNewPage() {
        Context context = RuntimeEnvironment.getApplication();
        PreloadHtmlDao dao = PreloadHtmlDao.getInstance(context);
        // Counting from the rows already present adds only enough to reach 1000; on an empty table
        // this saves /old/0 to /old/999.
        for (int i = (int) dao.countHtml(); i < 1000; i++) {
            dao.saveHtml(page("http://127.0.0.1/old/" + i));
        }
        dao.saveHtml(page("http://127.0.0.1/new"));
        // One more save at 1000 rows leaves the count at 1000 and the new page readable, so an
        // older row gave way.
        assertEquals(1000L, dao.countHtml());
        assertEquals("<p>http://127.0.0.1/new</p>", dao.getHtmlByUrl("http://127.0.0.1/new"));
    }

    @Test
    public void theCityListLoadsAgainAfterADistrictLookup() {
        DistrictDao dao = DistrictDao.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(dao.hasProvince("云南"));
        assertEquals(4, dao.getCitiesByType("云南", "province").size());
    }
}
