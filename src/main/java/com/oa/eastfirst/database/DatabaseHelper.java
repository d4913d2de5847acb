package com.oa.eastfirst.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owns database.db (version 3) with the channel, channel_new and district tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

	public static String renameChannelSql = " ALTER TABLE channel_new RENAME TO temp_channel";
	public static String dropChannelNewSql = "drop table if exists channel_new";
	public static String dropTempChannelSql = "DROP TABLE IF EXISTS temp_channel";
	public static String copyChannelSql = "INSERT INTO channel_new SELECT type,name,url,selected,sortid,'isclicked,isdiy,issearch' FROM temp_channel";
	private static final String DATABASE_NAME = "database.db";
	private static final int DATABASE_VERSION = 3;
	private static DatabaseHelper instance;

	private SQLiteDatabase database;
	private AtomicInteger openCount = new AtomicInteger();
	private Context context;

	public static DatabaseHelper getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (DatabaseHelper.class)
			{
				if (instance == null)
				{
					instance = new DatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	private DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public Context getContext()
	{
		return this.context;
	}


	@Override
	public void onCreate(SQLiteDatabase database)
	{
		database.execSQL("create table if not exists channel" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type TEXT , name TEXT , url TEXT , selected SELECTED , sortid SORTID)");

		database.execSQL("create table if not exists channel_new" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type TEXT , name TEXT , url TEXT , selected INTEGER , sortid INTEGER "  +",isclicked INTEGER DEFAULT 0"
				+ ",isdiy INTEGER " +",issearch INTEGER )");

		database.execSQL("create table if not exists district(province TEXT, city TEXT, district TEXT, code TEXT,"
				+ " districtpinyin TEXT, provincialcapital INTEGER)");
		loadDistricts(database);
	}

	/**
	 * Fills an empty district table from assets/district.txt: one row a line, six tab-separated
	 * fields in the column order; lines starting with # are skipped.
	 */
	private void loadDistricts(SQLiteDatabase database)
	{
		if (DatabaseUtils.queryNumEntries(database, "district") > 0)
		{
			return;
		}
		SQLiteStatement insert = database.compileStatement("insert into district(province, city, district, code,"
				+ " districtpinyin, provincialcapital) values(?, ?, ?, ?, ?, ?)");
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("district.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				String[] fields = line.split("\t", -1);
				if (line.startsWith("#") || fields.length < 6)
				{
					continue;
				}
				for (int i = 0; i < 6; i++)
				{
					insert.bindString(i + 1, fields[i]);
				}
				insert.executeInsert();
			}
			reader.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The database with the district table, counted like openDatabase: release it with
	 * closeDatabase.
	 */
	public SQLiteDatabase getDatabase()
	{
		return openDatabase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		// The create statements use "if not exists", so an upgrade only adds missing tables. Existing
		// tables and their columns are left as they are.
		onCreate(database);
	}

	// reference-counted: the database is opened by the first caller and closed by the last
	public synchronized SQLiteDatabase openDatabase()
	{
		int currentVal = openCount.incrementAndGet();
		if (currentVal == 1)
		{
			database = getWritableDatabase();
		}
		return database;
	}

	/**
	 * Each openDatabase must be matched by exactly one closeDatabase. An extra close drops the
	 * count below zero. The next open then reaches 0 instead of 1, so getWritableDatabase is not
	 * called again.
	 */
	public synchronized void closeDatabase()
	{

		int currentVal = openCount.decrementAndGet();
		if (currentVal == 0)
		{
			if (database != null && database != null)
			{
				database.close();
			}
		}

	}

}
