/*
 * Holds three separately settable lists of FavoritesItem, one per column, in one serializable bean
 * so the whole set can be stored or passed as one object. Each getter returns the list it holds,
 * not a copy, so changes made through it show in the entity.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The favorites of an account, split by column.
 */
public class FavoriteEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each list is null until set; nothing here creates an empty list.
	 */
	private List<FavoritesItem> newsFavoriteList;
	private List<FavoritesItem> beautyFavoriteList;
	private List<FavoritesItem> videoFavoriteList;

	public List<FavoritesItem> getNewsFavoriteList() {
		return newsFavoriteList;
	}

	public void setNewsFavoriteList(List<FavoritesItem> newsFavoriteList) {
		this.newsFavoriteList = newsFavoriteList;
	}

	public List<FavoritesItem> getBeautyFavoriteList() {
		return beautyFavoriteList;
	}

	public void setBeautyFavoriteList(List<FavoritesItem> beautyFavoriteList) {
		this.beautyFavoriteList = beautyFavoriteList;
	}

	public List<FavoritesItem> getVideoFavoriteList() {
		return videoFavoriteList;
	}

	public void setVideoFavoriteList(List<FavoritesItem> videoFavoriteList) {
		this.videoFavoriteList = videoFavoriteList;
	}
}
