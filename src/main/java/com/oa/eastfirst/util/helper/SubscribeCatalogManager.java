/*
 * Singleton holding catalogs grouped by title type. For one selected type,
 * filterSubscribedCatalogs marks each catalog as subscribed or not, and sets whether it is
 * searchable, by comparing it with the favourite and unfavourite title lists.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;

import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.List;
import java.util.Map;

public class SubscribeCatalogManager {
	Map<String, List<SubscribtCatalogInfo>> catalogMap;
	List<SubscribtCatalogInfo> catalogs;
	private static SubscribeCatalogManager instance;

	private SubscribeCatalogManager() {
	}

	public static SubscribeCatalogManager getInstance() {
		if (instance == null) {
			instance = new SubscribeCatalogManager();
		}
		return instance;
	}

	public void setCatalogMap(Map<String, List<SubscribtCatalogInfo>> catalogMap) {
		this.catalogMap = catalogMap;
	}

	/**
	 * Returns null if no map was set or the selected type has no entry. Otherwise it changes the
	 * catalog objects in the stored list in place, keeps that list in catalogs, and returns it.
	 * Membership relies on the equals of these types.
	 */
	public List<SubscribtCatalogInfo> filterSubscribedCatalogs(Context context,
			TitleInfo selectedTitle, List<TitleInfo> favoriteTitleList,
			List<TitleInfo> unFavoriteTitleList) {
		if (catalogMap == null) {
			return null;
		}
		catalogs = catalogMap.get(selectedTitle.getType());
		if (catalogs == null) {
			return null;
		}

		for (int i = 0; i < catalogs.size(); i++) {
			SubscribtCatalogInfo catalogInfo = catalogs.get(i);
			if (favoriteTitleList.contains(catalogInfo)) {
				int index = favoriteTitleList.indexOf(catalogInfo);
				catalogInfo.setSubscribt(1);
				catalogInfo.setIsSearch(favoriteTitleList.get(index)
						.getColumntype());
			} else {
				catalogInfo.setSubscribt(0);
			}
			// Runs after the favourite step, so a catalog found in both lists ends with subscribt
			// 1 and isSearch 0.
			if (unFavoriteTitleList.contains(catalogInfo)) {
				catalogInfo.setIsSearch(0);
			}
		}
		return catalogs;
	}
}
