/*
 * Keeps the read history in SQLite, one row per url, and hands it out in pages of PAGE_SIZE,
 * newest read first. insert removes any earlier row for the same url before adding the new one, so
 * a re-read item shows up once and at the top. As in the other DAOs, every method pairs
 * openDatabase with closeDatabase in finally and only prints failures.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.HistorysItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Read history in table_history, one row per url, newest first.
 */
public class HistoryDao {
    /**
     * url is not unique in the schema; a single row per url is kept only by the delete in insert.
     * The autoincrement _id breaks ties between equal readtime values.
     */
    public static String createTableSql = "create table table_history(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,url text,topic text,type text,preload integer,readtime integer)";
    /**
     * Rows per page, used for both the limit and the offset of queryPage.
     */
    private static final int PAGE_SIZE = 20;
    private DatabaseManager dbHelper;
    private static HistoryDao instance;

    public static HistoryDao getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryDao.class) {
                if (instance == null) {
                    instance = new HistoryDao(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private HistoryDao(Context context) {
        this.dbHelper = DatabaseManager.getInstance(context);
    }

    /**
     * A url read again moves to the top.
     */
    public synchronized void insert(HistorysItem item) {
        try {
            SQLiteDatabase db = this.dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            values.put("url", item.getUrl());
            values.put("topic", item.getTopic());
            values.put("type", item.getType());
            values.put("preload", item.getPreload());
            values.put("readtime", item.getReadTime());
            // Deleting before inserting gives the row a new, larger _id. These two steps are not
            // in a transaction, so a failed insert leaves the url with no row at all.
            db.delete("table_history", "url=?", new String[]{item.getUrl()});
            db.insert("table_history", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.dbHelper.closeDatabase();
        }
    }

    /**
     * Page 0 holds the newest PAGE_SIZE rows.
     */
    public List<HistorysItem> queryPage(int page) {
        List<HistorysItem> items = new ArrayList<HistorysItem>();
        Cursor cursor = null;
        try {
            // Page 2, for example, binds limit 20 and offset 40, giving rows 41 to 60 in
            // newest-first order. A page past the end returns an empty list.
            cursor = this.dbHelper.openDatabase().rawQuery("select url,topic,type,preload,readtime from table_history order by readtime desc,_id desc limit ? offset ?",
                    new String[]{PAGE_SIZE + "", page * PAGE_SIZE + ""});
            while (cursor.moveToNext()) {
                HistorysItem item = new HistorysItem();
                item.setUrl(cursor.getString(0));
                item.setTopic(cursor.getString(1));
                item.setType(cursor.getString(2));
                item.setPreload(cursor.getInt(3));
                item.setReadTime(cursor.getLong(4));
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.dbHelper.closeDatabase();
        }
        return items;
    }

    /**
     * Removes every history row; the autoincrement counter is not reset by a delete.
     */
    public synchronized void clearAll() {
        try {
            this.dbHelper.openDatabase().delete("table_history", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.dbHelper.closeDatabase();
        }
    }
}
