/*
 * Caches preloaded article HTML by url in table_preloadhtml, capped at 1000 rows. saveHtml first
 * calls countHtml, which opens and closes the database by itself. It then opens the database again
 * to insert while under the cap, or to overwrite one row once the cap is reached. The position of
 * the next row to overwrite is kept in preferences. getHtmlByUrl looks rows up by url.
 */
package com.oa.eastfirst.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.oa.eastfirst.domain.BaseNewsInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.PreferenceUtil;
import com.cyralin.common.base.BaseDao;

@SuppressLint("SimpleDateFormat")
public class PreloadHtmlDao extends BaseDao {
    public static String createTableSql = "create table table_preloadhtml(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,html_data text,url text)";
    public static String dropTableSql = "drop table if exists table_preloadhtml";
    private DatabaseManager dbHelper;
    private static PreloadHtmlDao instance;

    public static PreloadHtmlDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadHtmlDao.class) {
                if (instance == null) {
                    instance = new PreloadHtmlDao(context);
                }
            }
        }

        return instance;
    }

    private PreloadHtmlDao(Context context) {
        this.dbHelper = DatabaseManager.getInstance(context);
    }

    public synchronized void saveHtml(BaseNewsInfo baseNewsInfo) {
        try {
            long count = this.countHtml();
            Log.e("PreloadHtml", "dBcount=" + count);
            SQLiteDatabase db = this.dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            values.put("html_data", baseNewsInfo.getHtmldata());
            values.put("url", baseNewsInfo.getUrl());
            // Below the cap, a new row is appended even when the url is already stored, so one url
            // can end up with several rows.
            if (count < 1000L) {
                db.insert("table_preloadhtml", null, values);
            } else {
                // table is full: overwrite rows in a rotating order
                long reCount = PreferenceUtil.getLong(AppContext.getContext(), "preload_html_recount", 0L);
                // For example, a stored value of 0 overwrites _id 1 and saves 1, and a stored 999
                // overwrites _id 1000.
                db.update("table_preloadhtml", values, "_id=?", new String[]{(reCount + 1L) + ""});
                // The stored pointer wraps within 0 to 999 (row ids 1 to 1000): for example, 999 is
                // followed by 0. It lives in preferences, so it survives restarts.
                PreferenceUtil.putLong(AppContext.getContext(), "preload_html_recount", (reCount + 1L) % 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.dbHelper.closeDatabase();
        }

    }

    public String getHtmlByUrl(String url) {
        String htmlData = null;
        Cursor cursor = null;

        String result;
        try {
            cursor = this.dbHelper.openDatabase().rawQuery("select html_data from table_preloadhtml where url=? ", new String[]{url});

            // When several rows share the url, the loop keeps the last one the cursor returns.
            // With no match the result is null.
            while (cursor.moveToNext()) {
                htmlData = cursor.getString(0);
            }

            result = htmlData;
        } catch (Exception e) {
            e.printStackTrace();
            return htmlData;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            this.dbHelper.closeDatabase();
        }

        return result;
    }

    /**
     * Returns the row count, or 0 when the query throws. An unreadable table is then treated as
     * empty, and saveHtml takes the insert branch.
     */
    public long countHtml() {
        Cursor cursor = null;

        long result;
        try {
            cursor = this.dbHelper.openDatabase().rawQuery("select count(*) from table_preloadhtml", null);
            cursor.moveToFirst();
            long count = cursor.getLong(0);
            // Returning here still runs finally, which closes the cursor and releases the
            // database.
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            result = 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            this.dbHelper.closeDatabase();
        }

        return result;
    }
}
