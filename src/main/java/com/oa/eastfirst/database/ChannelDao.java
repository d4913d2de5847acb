/*
 * Stores channel settings in the channel_new table through the shared DatabaseHelper. save writes
 * one TitleInfo keyed by its type, query reads rows back as string maps in _id order, and
 * deleteAll clears the table. Each method opens the database and closes it in finally. Errors are
 * printed and swallowed, so callers cannot tell a failed write from a successful one.
 */
package com.oa.eastfirst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel rows in the channel_new table of DatabaseHelper, one row per channel type.
 */
public class ChannelDao
{
	private static ChannelDao instance;
	private DatabaseHelper dbHelper;

	/**
	 * Builds the single instance lazily, with a second null check inside the lock, so two threads
	 * racing here still create only one.
	 */
	public static ChannelDao getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (ChannelDao.class)
			{
				if (instance == null)
				{
					instance = new ChannelDao(context);
				}
			}
		}
		return instance;
	}

	private ChannelDao(Context context)
	{
		dbHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Updates the row of the channel's type, or adds one when there is none.
	 */
	public synchronized void save(TitleInfo channel)
	{
		try
		{
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("type", channel.getType());
			values.put("name", channel.getName());
			values.put("url", channel.getUrl());
			values.put("selected", channel.getSelected());
			values.put("sortid", channel.getSortid());
			// The channel's column type is stored in the issearch column.
			values.put("issearch", channel.getColumntype());
			// Matching on type means two TitleInfo with the same type share one row, and the later
			// save overwrites the earlier one.
			if (db.update("channel_new", values, "type=?", new String[]{channel.getType()}) == 0)
			{
				db.insert("channel_new", null, values);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Each row becomes a map from column name to string value, SQL NULL as an empty string.
	 */
	public List<Map<String, String>> query(String selection, String[] selectionArgs)
	{
		List<Map<String, String>> channelList = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		try
		{
			cursor = dbHelper.openDatabase().query("channel_new", null, selection, selectionArgs, null, null, "_id");
			while (cursor.moveToNext())
			{
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++)
				{
					String value = cursor.getString(i);
					// For example, a row whose url is NULL maps "url" to "", so readers never get
					// null values.
					map.put(cursor.getColumnName(i), value == null ? "" : value);
				}
				channelList.add(map);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			dbHelper.closeDatabase();
		}
		// After an error the list holds only the rows read before it, possibly none.
		return channelList;
	}

	public synchronized void deleteAll()
	{
		try
		{
			dbHelper.openDatabase().delete("channel_new", null, null);
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			dbHelper.closeDatabase();
		}
	}
}
