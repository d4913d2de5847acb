/*
 * Holds the schema for table_top_news and empties that table through the shared DatabaseManager
 * singleton.
 */
package com.oa.eastfirst.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.BaseDao;

public class TopNewsDao extends BaseDao
{
    /**
     * Listed in the same order as the columns in createTableSql.
     */
    private static final String[] columns = new String[]{"news_index", "news_type", "topic", "data",
            "ispicnews", "lbimg_urlS", "miniimg_urls", "miniimg_size", "row_key", "source",
            "sourceurl", "type", "url", "hotnews"
    };
    public static String createTableSql = "create table table_top_news(news_index integer,news_type text,topic text,data text,ispicnews integer,lbimg_urlS text,miniimg_urls text,miniimg_size integer,row_key text,source text,sourceurl text,type text,url text,hotnews integer)";

    private DatabaseManager dbHelper;

	private static TopNewsDao instance;

	public static TopNewsDao getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (TopNewsDao.class)
			{
                if (instance == null)
                {
                    instance = new TopNewsDao(context.getApplicationContext());
                }
			}
		}
		return instance;
	}

	private TopNewsDao(Context context)
	{
		dbHelper = DatabaseManager.getInstance(context);
	}

	/**
	 * Deletes every row, since the where clause is null, and leaves the table itself in place.
	 * Failures are only logged, and closeDatabase balances the openDatabase call.
	 */
	public void clearTopNews()
	{
		try
		{
			SQLiteDatabase db = dbHelper.openDatabase();
			db.delete("table_top_news",null,null);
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
