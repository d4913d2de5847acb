package com.oa.eastfirst.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owns the database of messages, notifications, preloaded html, user ranks, top news, read
 * history and favorites. The DAOs share one instance.
 */
public class DatabaseManager extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "eastfirst.db";
	private static final int DATABASE_VERSION = 1;
	private static DatabaseManager instance;

	private SQLiteDatabase database;
	private AtomicInteger openCount = new AtomicInteger();

	public static DatabaseManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (DatabaseManager.class)
			{
				if (instance == null)
				{
					instance = new DatabaseManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private DatabaseManager(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(MessageDao.createTableSql);
		db.execSQL(NotifyDao.createTableSql);
		db.execSQL(PreloadHtmlDao.createTableSql);
		db.execSQL(UserRankDao.createTableSql);
		db.execSQL(TopNewsDao.createTableSql);
		db.execSQL(HistoryDao.createTableSql);
		db.execSQL(FavoritesDao.createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// table_message is made again and keeps its rows
		db.execSQL(MessageDao.dropTempTableSql);
		db.execSQL(MessageDao.renameTableSql);
		db.execSQL(MessageDao.createTableSql);
		db.execSQL(MessageDao.copyDataSql);
		db.execSQL(MessageDao.dropTempTableSql);
	}

	// reference-counted: the database is opened by the first caller and closed by the last
	public synchronized SQLiteDatabase openDatabase()
	{
		if (openCount.incrementAndGet() == 1)
		{
			database = getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase()
	{
		if (openCount.decrementAndGet() == 0 && database != null)
		{
			database.close();
		}
	}
}
