/*
 * Stores the user's favorite news items in SQLite and reads them back. Each item is keyed by its
 * news url, and the news object is kept as Gson JSON in the data column. Every method opens the
 * database through the shared DatabaseManager and calls closeDatabase in its finally block, so
 * each open is paired with a close even when a query throws. The write methods are synchronized on
 * the single instance. Reads are not, and report failures only as a printed stack trace: an empty
 * list, false or 0.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites in table_favorites, one row per news url: its column, the time it was saved (seconds)
 * and the news item as JSON.
 */
public class FavoritesDao {
    /**
     * url is the primary key, so each news item has at most one row; a second insert of the same
     * url must replace the first, which saveAll does with CONFLICT_REPLACE.
     */
    public static String createTableSql = "create table table_favorites(url text PRIMARY KEY NOT NULL,column_id text,favoritestime integer,data text)";
    private DatabaseManager dbHelper;
    private Gson gson = new Gson();
    private static FavoritesDao instance;

    /**
     * Double-checked lazy creation keeps the application context rather than the caller's, so an
     * Activity passed in is not held by the singleton.
     */
    public static FavoritesDao getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoritesDao.class) {
                if (instance == null) {
                    instance = new FavoritesDao(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private FavoritesDao(Context context) {
        this.dbHelper = DatabaseManager.getInstance(context);
    }

    /**
     * Newest first.
     */
    public List<FavoritesItem> getAll() {
        List<FavoritesItem> items = new ArrayList<FavoritesItem>();
        Cursor cursor = null;
        try {
            // The order by favoritestime desc gives the newest-first order; rows saved in the same
            // second come back in no fixed order.
            cursor = this.dbHelper.openDatabase().rawQuery("select column_id,favoritestime,data from table_favorites order by favoritestime desc", null);
            while (cursor.moveToNext()) {
                FavoritesItem item = new FavoritesItem();
                item.setColumn(cursor.getString(0));
                item.setFavoritesTime(cursor.getLong(1));
                // The stored JSON is turned back into a TopNewsInfo, so a row whose JSON no longer
                // fits the class ends the loop through the catch.
                item.setTopNewsInfo(this.gson.fromJson(cursor.getString(2), TopNewsInfo.class));
                items.add(item);
            }
        } catch (Exception e) {
            // On failure the rows read so far are still returned, so a caller can get a partial
            // list rather than an error.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.dbHelper.closeDatabase();
        }
        return items;
    }

    public boolean contains(TopNewsInfo info) {
        // This relies on a saved time never being 0: a url whose row holds 0 counts as not a
        // favorite.
        return this.getFavoritesTime(info.getUrl()) > 0L;
    }

    /**
     * The time a url was saved, 0 when it is not a favorite.
     */
    private long getFavoritesTime(String url) {
        long time = 0L;
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.openDatabase().rawQuery("select favoritestime from table_favorites where url=?", new String[]{url});
            // Only the first row is read; the url primary key allows no second one.
            if (cursor.moveToNext()) {
                time = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.dbHelper.closeDatabase();
        }
        return time;
    }

    /**
     * The item keeps the time its url was saved here, else takes the current time.
     */
    public FavoritesItem toFavoritesItem(String column, TopNewsInfo info) {
        FavoritesItem item = new FavoritesItem();
        item.setColumn(column);
        item.setTopNewsInfo(info);
        long time = this.getFavoritesTime(info.getUrl());
        // Seconds, not milliseconds: for example 1,700,000,000,123 ms becomes 1,700,000,000.
        // Keeping an existing time means re-saving a favorite does not move it to the top of
        // getAll.
        item.setFavoritesTime(time > 0L ? time : System.currentTimeMillis() / 1000L);
        return item;
    }

    public synchronized void save(String column, TopNewsInfo info) {
        List<FavoritesItem> items = new ArrayList<FavoritesItem>();
        items.add(this.toFavoritesItem(column, info));
        // hasNext true means a single save adds or replaces this one row and keeps all other
        // favorites.
        this.saveAll(items, true);
    }

    /**
     * A complete list (hasNext false) replaces the stored favorites; a partial one is added to them.
     */
    public synchronized void saveAll(List<FavoritesItem> items, boolean hasNext) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.openDatabase();
            db.beginTransaction();
            // The delete runs inside the same transaction as the inserts, so if any insert fails
            // the old favorites are restored on rollback. An empty list with hasNext false clears
            // the table.
            if (!hasNext) {
                db.delete("table_favorites", null, null);
            }
            for (FavoritesItem item : items) {
                ContentValues values = new ContentValues();
                values.put("url", item.getTopNewsInfo().getUrl());
                values.put("column_id", item.getColumn());
                values.put("favoritestime", item.getFavoritesTime());
                values.put("data", this.gson.toJson(item.getTopNewsInfo()));
                db.insertWithOnConflict("table_favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is ended only if beginTransaction succeeded. Without
            // setTransactionSuccessful, ending it rolls back every change made in this call.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            this.dbHelper.closeDatabase();
        }
    }

    public synchronized void delete(TopNewsInfo info) {
        try {
            this.dbHelper.openDatabase().delete("table_favorites", "url=?", new String[]{info.getUrl()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.dbHelper.closeDatabase();
        }
    }

    /**
     * Returns false when the rows could not be deleted.
     */
    public synchronized boolean deleteAll(List<FavoritesItem> items) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.openDatabase();
            db.beginTransaction();
            for (FavoritesItem item : items) {
                // All deletes share one transaction, so either every listed url is removed or, on
                // failure, none is.
                db.delete("table_favorites", "url=?", new String[]{item.getTopNewsInfo().getUrl()});
            }
            db.setTransactionSuccessful();
            // An empty list still counts as success and returns true.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            this.dbHelper.closeDatabase();
        }
        return result;
    }

    /**
     * Without an account the removal of these favorites is done here alone.
     */
    public boolean sync(List<FavoritesItem> items) {
        // The result is deleteAll's: true when every listed row was removed.
        return this.deleteAll(items);
    }
}
