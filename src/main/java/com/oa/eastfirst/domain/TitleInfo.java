/*
 * A serializable, cloneable column or channel entry with type, name, URL, subscription and
 * download flags and ordering fields. Its identity is its name: hashCode uses only the name, and
 * equals compares the name with another TitleInfo's name or with the title of a
 * SubscribtCatalogInfo or SubscribeSecondLevelInfo. clone() builds a new instance from just five
 * fields.
 */
package com.oa.eastfirst.domain;

import com.oa.eastfirst.domain.bean.SubscribeSecondLevelInfo;

import java.io.Serializable;

public class TitleInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = -6946927775805445220L;
	/**
	 * The two pairs share the values 0 and 1, so a bare int does not say which pair it belongs to.
	 */
	public static final int UNSUBSCRIBT = 0;
	public static final int SUBSCRIBT = 1;
	public static final int RECOMMENT = 0;
	public static final int SEARCH = 1;

	private String type = "";
	private String name = "";
	private String url = "";
	private int isup = 0;
	private String maintype = "";
	private Integer columntype = 0;
	public Integer selected = 0;
	private Integer sortid = 0;
	private boolean showbadge = false;
	private String cateid = "";

	private boolean needDownLoad = false;

	private boolean downloadsucess = false;

	public TitleInfo() {
	}

	/**
	 * This form leaves selected and maintype at their defaults.
	 */
	public TitleInfo(String type, String name, String url, int isup) {
		this.type = type;
		this.name = name;
		this.url = url;
		this.isup = isup;
	}

	/**
	 * This form leaves isup at 0; selected is boxed into the Integer field.
	 */
	public TitleInfo(String type, String name, String url, int selected,
			String maintype) {
		this.type = type;
		this.name = name;
		this.url = url;
		this.maintype = maintype;
		this.selected = selected;
	}

	public boolean isNeedDownLoad() {
		return needDownLoad;
	}

	public void setNeedDownLoad(boolean needDownLoad) {
		this.needDownLoad = needDownLoad;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getSortid() {
		return sortid;
	}

	public void setSortid(Integer sortid) {
		this.sortid = sortid;
	}

	public boolean isDownloadsucess() {
		return downloadsucess;
	}

	public void setDownloadsucess(boolean downloadsucess) {
		this.downloadsucess = downloadsucess;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public int getIsup() {
		return isup;
	}

	public void setIsup(int isup) {
		this.isup = isup;
	}

	/**
	 * Always returns null, whatever the position.
	 */
	public CharSequence get(int position) {
		return null;
	}

	@Override
	public TitleInfo clone() throws CloneNotSupportedException {
		return new TitleInfo(type, name, url, selected, maintype);
	}

	@Override
	public int hashCode() {
		// Matches equals for TitleInfo pairs, which also compare only names. The name must stay
		// non-null, or this throws.
		return name.hashCode();
	}

	/**
	 * A TitleInfo with name "A" equals a SubscribtCatalogInfo or SubscribeSecondLevelInfo whose
	 * title is "A". A null title on those objects makes this throw, and any other type gives
	 * false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof TitleInfo) {
			return ((TitleInfo) o).getName().equals(getName());
		}else if(o instanceof SubscribtCatalogInfo){
			return ((SubscribtCatalogInfo) o).getTitle().equals(getName());
		}else if(o instanceof SubscribeSecondLevelInfo){
			return ((SubscribeSecondLevelInfo) o).getTitle().equals(getName());
		} else
		return false;
	}

	public Integer getColumntype() {
		return columntype;
	}

	public void setColumntype(Integer columntype) {
		this.columntype = columntype;
	}

	public boolean isShowbadge() {
		return showbadge;
	}

	public void setShowbadge(boolean showbadge) {
		this.showbadge = showbadge;
	}

	/**
	 * There is no setter here, so cateid keeps its initial value unless it is set by
	 * deserialization.
	 */
	public String getCateid() {
		return cateid;
	}

	public String getMaintype() {
		return maintype;
	}

	public void setMaintype(String maintype) {
		this.maintype = maintype;
	}

}
