/*
 * Looks up administrative regions in a SQLite table named district through one shared instance
 * bound to the application context. Each query method gets the database from DatabaseHelper, runs
 * one parameterized rawQuery, reads the first row or all rows, then closes the cursor and calls
 * closeDatabase in a finally block. Null or empty input skips the query and returns false, an
 * empty string or an empty list, and a caught exception is printed and returns the same default.
 * Rows whose district equals city are city-level entries, and rows whose province equals city are
 * municipalities.
 */
package com.oa.eastfirst.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oa.eastfirst.domain.CityModel;

import java.util.ArrayList;
import java.util.List;

public class DistrictDao {

	private Context context;
	/**
	 * Holds the single instance; because it is public, other code can also read or reassign it
	 * without going through getInstance.
	 */
	public static DistrictDao instance = null;
	/**
	 * The first null check skips the lock once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from each building an instance. Only the application
	 * context is kept, so the instance does not hold on to the caller's Activity or Service.
	 */
	public static DistrictDao getInstance(Context context) {
		if (instance == null) {
			synchronized (DistrictDao.class) { 
				if (instance == null) {
					instance = new DistrictDao(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private DistrictDao(Context context) {
		this.context = context;
	}

	/**
	 * 按省份精确查找是否存在
	 *
	 * @param province
	 *            省份名称
	 *
	 */
	public boolean hasProvince(String province) {
		boolean result = false;
		// TextUtils.isEmpty is true for both null and "", so either returns false without opening
		// the database.
		if(!TextUtils.isEmpty(province)){
			Cursor cursor = null;
			DatabaseHelper dbHelper = null;
			try {
				dbHelper = DatabaseHelper.getInstance(context);
				cursor = dbHelper.getDatabase().rawQuery(
						"select * from district where province = ? "
								, new String[]{province});

				// moveToNext on a fresh cursor is true only if at least one row matched; the row's
				// values are never read.
				if (cursor != null && cursor.moveToNext()) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed before the database is released, in every outcome,
				// including after a caught exception.
				if (cursor != null) {
					cursor.close();
				}
				// dbHelper stays null only when getInstance itself threw, so closeDatabase runs
				// only after a helper was actually obtained.
				if (dbHelper != null) {
					dbHelper.closeDatabase();
				}
			}
		}
		return result;
	}

	/**
	 * 查找市级别是否存在
	 *
	 * @param city
	 *            市名称
	 *
	 */
	public boolean hasCity(String city) {
		boolean result = false;
		if(!TextUtils.isEmpty(city)){
			Cursor cursor = null;
			DatabaseHelper dbHelper = null;
			try {
				dbHelper = DatabaseHelper.getInstance(context);
				cursor = dbHelper.getDatabase().rawQuery(
						"select * from district where district == city and city = ?"
								, new String[]{city});

				if (cursor != null && cursor.moveToNext()) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.closeDatabase();
				}
			}
		}
		return result;
	}

	/**
	 * 查找直辖市是否存在（省份与市同名）
	 *
	 * @param province
	 *            省份名称
	 *
	 */
	public boolean hasMunicipality(String province) {
		boolean result = false;
		if(!TextUtils.isEmpty(province)){
			Cursor cursor = null;
			DatabaseHelper dbHelper = null;
			try {
				dbHelper = DatabaseHelper.getInstance(context);
				cursor = dbHelper.getDatabase().rawQuery(
						"select * from district where  province == city and  province = ?"
								, new String[]{province});

				if (cursor != null && cursor.moveToNext()) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.closeDatabase();
				}
			}
		}
		return result;
	}

	/**
	 * 级别地域是否存在
	 *
	 * @param region
	 *            地域名称 （省，市 名称）
	 *
	 */
	public boolean hasRegion(String region) {
		boolean result = false;
		if(!TextUtils.isEmpty(region)) {
			Cursor cursor = null;
			DatabaseHelper dbHelper = null;
			try {
				dbHelper = DatabaseHelper.getInstance(context);
				cursor = dbHelper.getDatabase().rawQuery(
						"select * from district where district == city and city = ? or province = ?  "
								, new String[]{region, region});

				if (cursor != null && cursor.moveToNext()) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.closeDatabase();
				}
			}
		}
		return result;
	}

	/**
	 * 根据城市或者地域获取对应code编码
	 *
	 * @param district
	 *            地域及城市名称（市，区名称）
	 * @return 对应的code编码
	 */
	public String getCodeByDistrict(String district) {
		String result = "";
		if(!TextUtils.isEmpty(district)){
			Cursor cursor = null;
			DatabaseHelper dbHelper = null;
			try {
				dbHelper = DatabaseHelper.getInstance(context);
				cursor = dbHelper.getDatabase().rawQuery(
						"select * from district where district = ?"
						, new String[]{district});

				// Only the first matching row is read, and the query has no ORDER BY, so if
				// several rows share the name, the table's row order decides which code is
				// returned.
				if (cursor != null && cursor.moveToNext()) {
					result =  cursor.getString(cursor.getColumnIndex("code"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.closeDatabase();
				}
			}
		}
		return result;
	}

	/**
	 * 搜索城市信息<br>
	 * 按地域名称或省会（provincialcapital＝＝1）查找
	 *
	 * @param keyWord
	 *            搜索的关键字(市名或省名)
	 * @param button
	 *            true 按地域名称查找，false 按省份查找省会
	 * @return 地域名称_code编码
	 */
	public String getDistrictAndCode(String keyWord,Boolean button) {
		String result = "";
		if(!TextUtils.isEmpty(keyWord)){
			Cursor cursor = null;
			DatabaseHelper dbHelper = null;
			try {
				dbHelper = DatabaseHelper.getInstance(context);
				SQLiteDatabase database =dbHelper.getDatabase();
				// button is a boxed Boolean, so null makes this unboxing throw
				// NullPointerException, which the catch below turns into an empty result.
				if (button) {
					//按地域名称查询
					cursor = database.rawQuery(
							"select * from district where district = ?"
							, new String[]{keyWord});
				} else {
					//查询省会
					cursor = database.rawQuery(
							"select * from district where province = ? and provincialcapital = ?"
							, new String[]{keyWord,"1"});
				}

				if (cursor != null && cursor.moveToNext()) {
					// A row with district A and code 100 yields "A_100"; when nothing matches, the
					// empty string is returned instead.
					result = cursor.getString(cursor.getColumnIndex("district")) + "_" + cursor.getString(cursor.getColumnIndex("code"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.closeDatabase();
				}
			}
		}

		return result;
	}

	/**
	 * 根据查询类型（province、municipality 或其他）, 获取城区、市、或区域相关信息
	 *  @param name       查询名称
	 * @param searchType 查询类型
	 * @return 对应的城市／地域集合
	 */
	public List<CityModel> getCitiesByType(String name, String searchType) {
		List<CityModel> cities = new ArrayList<CityModel>();
		if(!TextUtils.isEmpty(name)){
			Cursor cursor = null;
			DatabaseHelper dbHelper = null;
			try {
				dbHelper = DatabaseHelper.getInstance(context);
				SQLiteDatabase database =dbHelper.getDatabase();

				// "province" lists a province's city-level rows, "municipality" lists rows where
				// province equals city, and any other value, null included, lists every row whose
				// city column equals name.
				if("province".equals(searchType)){
					//查询某省下市区（城区）
					cursor = database.rawQuery(
							"select * from district where district == city and province = ? order  by districtpinyin"
							, new String[]{name });

				}else if("municipality".equals(searchType)){
					//查询直接管辖市集合
					cursor = database.rawQuery(
							"select * from district where province == city and  province = ? order  by districtpinyin"
							, new String[]{name });

				}else{
					//查询某市 县（区域）
					cursor = database.rawQuery(
							"select * from district where city = ? order  by districtpinyin"
							, new String[]{name});
				}

				// Each matching row becomes one CityModel in districtpinyin order; if an exception
				// occurs partway through, the rows already added are still returned.
				while (cursor != null && cursor.moveToNext()) {
					CityModel city = new CityModel();
					city.setNumber(cursor.getString(cursor.getColumnIndex("code")));
					// In the province branch district equals city for every row, so the city
					// column holds the same value; the other branches take the district column,
					// the sub-area name.
					if("province".equals(searchType))
						city.setCity(cursor.getString(cursor.getColumnIndex("city")));//市名称
					else
						city.setCity(cursor.getString(cursor.getColumnIndex("district")));//区名称
					cities.add(city);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.closeDatabase();
				}
			}
		}

		return cities;
	}
}
