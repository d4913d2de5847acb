/*
 * Maps a place name to its lower-cased pinyin through a LocationCache lookup. The name is first
 * stripped of one administrative suffix such as 省 or 市, so "昆明市" is looked up as "昆明".
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;

import com.oa.eastfirst.database.LocationCache;
import com.oa.eastfirst.domain.CityModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityNameUtil {
	/**
	 * Holds the result of the most recent getCityPinyin lookup, including null when that lookup
	 * failed.
	 */
	private static CityModel cachedCity;

	public static String stripAdminSuffix(String cityName) {
		Pattern pattern = Pattern
				.compile("省|市|自治州|自治区|地区|林区|自治|特别行政区");
		Matcher matcher = pattern.matcher(cityName);
		// Only the first match is removed. Because "自治州" comes before "自治" in the alternation,
		// "自治州" is removed whole rather than leaving "州". A null name throws here.
		if (matcher.find()) {
			cityName = matcher.replaceFirst("");
		}
		return cityName;
	}

	/**
	 * Returns null for an empty name, a null cache, or a city the cache does not find.
	 */
	public static String getCityPinyin(String cityName,
			LocationCache locationCache) {
		if ((!(TextUtils.isEmpty(cityName))) && (locationCache != null)) {
			cachedCity = locationCache.findCity(stripAdminSuffix(cityName));
		} else {
			cachedCity = null;
		}
		return (cachedCity != null) ? cachedCity.getAllPY().toLowerCase()
				: null;
	}
}
