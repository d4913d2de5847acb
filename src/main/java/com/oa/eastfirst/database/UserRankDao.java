/*
 * Caches user ranking rows in table_userrank through the shared DatabaseManager singleton.
 * replaceAll swaps the whole table for a new list in one transaction. queryRanks reads back the
 * rows for one cycle type and top type, ordered by sortid. toContentValues is the single mapping
 * from UserRankInfo to columns, and every method pairs openDatabase with closeDatabase in finally.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.UserRankInfo;
import com.cyralin.common.base.BaseDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserRankDao extends BaseDao {
    public static String createTableSql = "create table table_userrank(username TEXT,userface TEXT,userbonus text,top_type integer,cycle_type integer,sortid integer)";
    public static String dropTableSql = "drop table if exists table_userrank";
    /**
     * queryRanks reads columns 0 to 5 by index, so this order must match the UserRankInfo
     * constructor arguments it passes.
     */
    private static final String[] columns = new String[]{"username", "userface", "userbonus", "top_type", "cycle_type", "sortid"};
    private DatabaseManager dbHelper;
    private static UserRankDao instance;

    public static UserRankDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UserRankDao.class) {
                if (instance == null) {
                    instance = new UserRankDao(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private UserRankDao(Context context) {
        this.dbHelper = DatabaseManager.getInstance(context);
    }

    /**
     * Returns null for a null input, and replaceAll skips such entries.
     */
    public ContentValues toContentValues(UserRankInfo rankInfo) {
        if (rankInfo == null) {
            return null;
        } else {
            ContentValues value = new ContentValues();
            value.put("username", rankInfo.getUserName());
            value.put("userface", rankInfo.getUserface());
            value.put("userbonus", rankInfo.getUserbonus());
            value.put("top_type", rankInfo.getTop_type());
            value.put("cycle_type", rankInfo.getCycle_type());
            value.put("sortid", rankInfo.getSortId());
            return value;
        }
    }

    public synchronized void replaceAll(List<UserRankInfo> rankInfos) {
        // A null or empty list returns at once and leaves the stored ranking unchanged, so this
        // method cannot clear the table.
        if (rankInfos != null && rankInfos.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.openDatabase();
                db.beginTransaction();
                // This delete runs inside the transaction. It is undone if an insert fails.
                db.delete("table_userrank", null, null);
                Iterator iterator = rankInfos.iterator();

                while (iterator.hasNext()) {
                    UserRankInfo rankInfo = (UserRankInfo) iterator.next();
                    ContentValues value = this.toContentValues(rankInfo);
                    // Null entries are skipped, so a list holding only nulls commits an empty
                    // table.
                    if (value != null) {
                        db.insert("table_userrank", null, value);
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // inTransaction is false when beginTransaction was never reached, so
                // endTransaction is not called then.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                if (this.dbHelper != null) {
                    this.dbHelper.closeDatabase();
                }

            }

        }
    }

    public List<UserRankInfo> queryRanks(int cycleType, int topType, int limit) {
        Cursor cursor = null;
        ArrayList userRankInfos = new ArrayList();

        try {
            // Both ints are passed as strings. SQLite's type affinity converts them for comparison
            // with the integer columns.
            String[] selectionArgs = new String[]{cycleType + "", topType + ""};
            // Rows come back by ascending sortid, so the limit keeps the rows with the lowest
            // sortid values.
            cursor = this.dbHelper.openDatabase().query("table_userrank", columns, "cycle_type=? and top_type =? ", selectionArgs, null, null, "sortid asc");
            int count = 0;

            // reads at most limit rows (always at least one if present)
            do {
                // With limit 2 and five matching rows, two are returned. With limit 0, the
                // do-while still reads one row before count < limit stops the loop.
                if (!cursor.moveToNext()) {
                    break;
                }

                String userName = cursor.getString(0);
                String userFace = cursor.getString(1);
                String userBonus = cursor.getString(2);
                int topType2 = cursor.getInt(3);
                int cycleType2 = cursor.getInt(4);
                int sortId = cursor.getInt(5);
                UserRankInfo userRankInfo = new UserRankInfo(userName, userFace, userBonus, topType2, cycleType2, sortId);
                userRankInfos.add(userRankInfo);
                ++count;
            } while (count < limit);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (this.dbHelper != null) {
                this.dbHelper.closeDatabase();
            }

        }

        // On an exception the rows built so far are returned, and the list is never null.
        return userRankInfos;
    }
}
