/*
 * Serializable bean for a keyword channel entry: title, image, type, category type, order, main
 * type, search flag and subscription flag. Its equals matches a TitleInfo by name as well as
 * another entry by title. So an entry can be passed to contains or indexOf on a list of either
 * type.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A keyword channel as the subscription screens show it.
 */
public class SubscribtCatalogInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String img;
	private String type;
	/**
	 * catagory_type and subscribt can be set but not read back here.
	 */
	private String catagory_type;
	private int order;
	private String maintype;
	private int isSearch;
	private int subscribt;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCatagory_type(String catagory_type) {
		this.catagory_type = catagory_type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getMaintype() {
		return maintype;
	}

	public void setMaintype(String maintype) {
		this.maintype = maintype;
	}

	public int getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(int isSearch) {
		this.isSearch = isSearch;
	}

	public void setSubscribt(int subscribt) {
		this.subscribt = subscribt;
	}

	/**
	 * A catalog entry is the same channel as a TitleInfo of its name or another entry of its title.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof TitleInfo) {
			return ((TitleInfo) o).getName().equals(title);
		} else if (o instanceof SubscribtCatalogInfo) {
			return ((SubscribtCatalogInfo) o).getTitle().equals(title);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses title alone, so two entries that are equal share a hash; a null title hashes to 0.
		return title == null ? 0 : title.hashCode();
	}
}
