/*
 * Stores messages in table_message through the DatabaseManager singleton and maps them to and from
 * MessageInfo objects. toContentValues is the one conversion used by every insert and update.
 * queryMessages rebuilds objects through MessageInfoFactory from rows whose isexist is 1. Batch
 * methods wrap their writes in one transaction, and each method pairs openDatabase with
 * closeDatabase in finally. copyDataSql reads from __temp__table_message, so it can run only after
 * renameTableSql has moved the old table and createTableSql has made the new one.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.message.MessageInfoFactory;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.cyralin.common.base.BaseDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageDao extends BaseDao {
    private static MessageDao instance;
    /**
     * queryMessages reads cursor columns 0 to 8 by index, so this order must be kept. isexist is
     * selected but not passed to the factory.
     */
    private static final String[] columns = new String[]{"id", "category", "type", "title", "summary", "isreaded", "createdate", "readdate", "url", "isexist"};
    public static String createTableSql = "create table table_message(id TEXT PRIMARY KEY NOT NULL,category integer,type text,title text,summary text,isreaded integer,createdate text," + "readdate text,url text,isexist integer DEFAULT 1)";
    public static String renameTableSql = " ALTER TABLE table_message RENAME TO __temp__table_message";
    /**
     * Every copied row gets isexist '1', so each migrated message stays visible to queryMessages.
     */
    public static String copyDataSql = "INSERT INTO table_message SELECT id,category,type,title,summary,isreaded,createdate,readdate,URL,'1' FROM __temp__table_message";
    public static String dropTableSql = "drop table if exists table_message";
    public static String dropTempTableSql = "DROP TABLE IF EXISTS __temp__table_message";
    private DatabaseManager dbHelper;

    public static MessageDao getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDao.class) {
                if (instance == null) {
                    // Built from the application context, so the singleton keeps no reference to
                    // the caller's own Context.
                    instance = new MessageDao(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private MessageDao(Context context) {
        this.dbHelper = DatabaseManager.getInstance(context);
    }

    /**
     * Returns null for a null message. isexist is the inverse of isSelected: a selected message is
     * stored with 0, and queryMessages then skips it. isreaded stores true as 1.
     */
    public ContentValues toContentValues(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return null;
        } else {
            ContentValues value = new ContentValues();
            value.put("id", messageInfo.getId());
            value.put("category", messageInfo.getCategory());
            value.put("type", messageInfo.getMsgType());
            value.put("title", messageInfo.getTitle());
            value.put("summary", messageInfo.getSummary());
            value.put("isreaded", messageInfo.isReaded() ? 1 : 0);
            value.put("createdate", messageInfo.getCreateDate());
            value.put("readdate", messageInfo.getReadDate());
            value.put("url", messageInfo.getUrl());
            value.put("isexist", messageInfo.isSelected() ? 0 : 1);
            return value;
        }
    }

    public synchronized void insertMessage(MessageInfo messageInfo) {
        if (messageInfo != null) {
            try {
                SQLiteDatabase db = this.dbHelper.openDatabase();
                ContentValues value = this.toContentValues(messageInfo);
                if (value != null) {
                    // SQLiteDatabase.insert reports a failure such as a duplicate id by returning
                    // -1 rather than throwing. The existing row with that id is kept.
                    db.insert("table_message", null, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (this.dbHelper != null) {
                    this.dbHelper.closeDatabase();
                }

            }
        }

    }

    public synchronized void insertMessages(List<MessageInfo> messageInfoList) {
        if (messageInfoList != null && messageInfoList.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.openDatabase();
                // All inserts commit together. setTransactionSuccessful is reached only after the
                // loop, so an exception makes endTransaction roll back every insert from this
                // call.
                db.beginTransaction();
                Iterator iterator = messageInfoList.iterator();

                while (iterator.hasNext()) {
                    MessageInfo messageInfo = (MessageInfo) iterator.next();
                    ContentValues value = this.toContentValues(messageInfo);
                    if (value != null) {
                        db.insert("table_message", null, value);
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // inTransaction is false when beginTransaction was never reached, so
                // endTransaction is skipped in that case.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                if (this.dbHelper != null) {
                    this.dbHelper.closeDatabase();
                }

            }

        }
    }

    public List<MessageInfo> queryMessages() {
        // messageInfoList collects rows in cursor order, and result holds them reversed: cursor
        // rows A, B, C give C, B, A. The reversal runs after the loop, so an exception can leave
        // result empty even when rows were read.
        List messageInfoList = new ArrayList();
        List result = new ArrayList();
        Cursor cursor = null;

        try {
            String[] selectionArgs = new String[]{"1"};
            cursor = this.dbHelper.openDatabase().query("table_message", columns, "isexist=?", selectionArgs, null, null, null);

            while (cursor.moveToNext()) {
                // A stored isreaded of 1 becomes true, and any other value becomes false.
                messageInfoList.add(MessageInfoFactory.createMessage(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5) == 1, cursor.getString(6), cursor.getString(7), cursor.getString(8)));
            }

            // return the rows in reverse query order
            for (int count = messageInfoList.size() - 1; count >= 0; --count) {
                result.add(messageInfoList.get(count));
            }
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

        return result;
    }

    public void updateMessage(MessageInfo messageInfo) {
        try {
            // The values include id, so the id column is rewritten with the same value. For a null
            // message, toContentValues returns null and getId throws, which the catch logs.
            ContentValues value = this.toContentValues(messageInfo);
            String[] whereArgs = new String[]{messageInfo.getId()};
            this.dbHelper.openDatabase().update("table_message", value, "id=?", whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (this.dbHelper != null) {
                this.dbHelper.closeDatabase();
            }

        }

    }

    public void updateMessages(List<MessageInfo> messages) {
        if (messages != null && messages.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.openDatabase();
                // All updates share one transaction. An exception from any element, such as a null
                // entry, rolls back the earlier updates in this call.
                db.beginTransaction();
                Iterator iterator = messages.iterator();

                while (iterator.hasNext()) {
                    MessageInfo messageInfo = (MessageInfo) iterator.next();
                    ContentValues value = this.toContentValues(messageInfo);
                    String[] whereArgs = new String[]{messageInfo.getId()};
                    db.update("table_message", value, "id=?", whereArgs);
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                if (this.dbHelper != null) {
                    this.dbHelper.closeDatabase();
                }

            }

        }
    }
}
