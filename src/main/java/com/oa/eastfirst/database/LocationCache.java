/*
 * Looks up a place by its exact name in the district table through DatabaseHelper, which is a
 * different helper from the DatabaseManager the DAOs use. It returns a CityModel holding the row's
 * code, name and pinyin, or null.
 */
package com.oa.eastfirst.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.oa.eastfirst.domain.CityModel;

/**
 * Finds a province, city or district of the district table by its name.
 */
public class LocationCache {
	private static LocationCache instance;
	/**
	 * Always the application context, set by getInstance, so the singleton holds no Activity.
	 */
	private Context context;

	public static LocationCache getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationCache.class) {
				if (instance == null) {
					instance = new LocationCache(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private LocationCache(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when no row has this name.
	 */
	public CityModel findCity(String name) {
		CityModel city = null;
		// A null or empty name returns null without touching the database.
		if (!TextUtils.isEmpty(name)) {
			Cursor cursor = null;
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
			try {
				cursor = dbHelper.getDatabase().rawQuery("select * from district where district = ?", new String[]{name});
				// Only the first matching row is used when several districts share a name.
				if (cursor.moveToNext()) {
					city = new CityModel();
					// Columns are looked up by name, so the query's select * may return them in
					// any order.
					city.setNumber(cursor.getString(cursor.getColumnIndex("code")));
					city.setCity(cursor.getString(cursor.getColumnIndex("district")));
					city.setAllPY(cursor.getString(cursor.getColumnIndex("districtpinyin")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// The database is closed even when the query throws, and then null is returned.
				dbHelper.closeDatabase();
			}
		}
		return city;
	}
}
