/*
 * Reads and writes rows of the channel table through the shared DatabaseHelper singleton. Each
 * method calls openDatabase and then closeDatabase in its finally block, so the helper's open
 * count goes back to its earlier value. The connection closes only when no other caller still
 * holds it.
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

public class ChannelDao2
{
	private DatabaseHelper dbHelper;

	public ChannelDao2(Context context)
	{
		dbHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 添加数据
	 */
	public boolean insertChannel(TitleInfo channel)
	{
		// Stays false when the insert throws or SQLite returns -1. sortid is not set here, so it
		// is stored as null.
		boolean isSuccess = false;
		try
		{
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();

			values.put("name", channel.getName());
			values.put("type",channel.getType());
			values.put("url",channel.getUrl());
			values.put("selected",channel.getSelected());
			long rowId = db.insert("channel", null, values);
			isSuccess = rowId != -1;
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (dbHelper != null)
			{
				dbHelper.closeDatabase();
			}
		}
		return isSuccess;
	}

	/**
	 * 查询数据列表
	 */
	public List<Map<String, String>> queryChannels(String selection, String[] selectionArgs)
	{
		// Returns each row as a map from column name to text value, _id included. A null selection
		// matches all rows, and on an exception the rows read so far are returned.
		List<Map<String, String>> channelList = new ArrayList<Map<String, String>>();
		Cursor cursor = null;
		try
		{
			cursor = dbHelper.openDatabase().query(false, "channel", null, selection, selectionArgs, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			while (cursor.moveToNext())
			{
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++)
				{
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					if (cols_value == null)
					{
						// Null cells become empty strings, so callers never get a null value from
						// the map.
						cols_value = "";
					}
					map.put(cols_name, cols_value);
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
			if (dbHelper != null)
			{
				dbHelper.closeDatabase();
			}
		}
		return channelList;
	}

	/**
	 * The lock is this DAO instance, so two ChannelDao2 objects can still clear at the same time.
	 * After it runs, the next insertChannel gets _id 1.
	 */
	public synchronized void clearChannels()
	{
		try
		{
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("DELETE FROM " + "channel" + ";");
			// reset the autoincrement counter of the channel table
			database.execSQL("update sqlite_sequence " + "set seq=0 where name=" + "'channel'");
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (dbHelper != null)
			{
				dbHelper.closeDatabase();
			}
		}
	}

}
