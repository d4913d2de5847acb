/*
 * Deletes user notification rows from table_usr_notify by url through the shared DatabaseManager
 * singleton. It also holds the SQL that creates and drops that table.
 */
package com.oa.eastfirst.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.BaseDao;

public class NotifyDao extends BaseDao {
    /**
     * _auto_id is the only key, and url is plain text, so several rows may share one url.
     */
    public static String createTableSql = "create table table_usr_notify(_auto_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,icon_url text,custom_icon text,is_url text,content text,time " + "text,title text,url text)";
    public static String dropTableSql = "drop table if exists table_usr_notify";
    private static final String[] columns = new String[]{"title", "content", "is_url", "custom_icon", "icon_url", "time", "url"};
    private DatabaseManager dbHelper;
    private static NotifyDao instance;

    public static NotifyDao getInstance(Context context) {
        if (instance == null) {
            synchronized (NotifyDao.class) {
                if (instance == null) {
                    instance = new NotifyDao(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private NotifyDao(Context context) {
        this.dbHelper = DatabaseManager.getInstance(context);
    }

    /**
     * Removes every row whose url equals the argument. The count of deleted rows is not checked,
     * so a url with no matching rows still gives true.
     */
    public synchronized boolean deleteByUrl(String url) {
        boolean result;
        try {
            String[] whereArgs = new String[]{url};
            SQLiteDatabase db = this.dbHelper.openDatabase();
            db.delete("table_usr_notify", "url=?", whereArgs);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (this.dbHelper != null) {
                this.dbHelper.closeDatabase();
            }

        }

        return result;
    }
}
