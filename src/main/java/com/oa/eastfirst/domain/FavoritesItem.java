package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A favorite: the news item, its column and when it was saved (seconds).
 */
public class FavoritesItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private TopNewsInfo topNewsInfo;
	private String column;
	private long favoritesTime;
	private boolean selected;

	public TopNewsInfo getTopNewsInfo() {
		return topNewsInfo;
	}

	public void setTopNewsInfo(TopNewsInfo topNewsInfo) {
		this.topNewsInfo = topNewsInfo;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public long getFavoritesTime() {
		return favoritesTime;
	}

	public void setFavoritesTime(long favoritesTime) {
		this.favoritesTime = favoritesTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Two favorites are the same when they hold the same news (by url). */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FavoritesItem)) {
			return false;
		}
		TopNewsInfo other = ((FavoritesItem) o).topNewsInfo;
		return topNewsInfo == null ? other == null : topNewsInfo.equals(other);
	}

	@Override
	public int hashCode() {
		return topNewsInfo == null ? 0 : topNewsInfo.hashCode();
	}
}
