/*
 * Holds a category with its title, pinyin and image, and the channels it contains.
 */
package com.oa.eastfirst.domain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category of subscribable keyword channels.
 */
public class SubscribeFirstLevelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String pinyin;
	private String img;
	/**
	 * The channels come as SubscribeSecondLevelInfo entries in the order received, and there is no
	 * setter for the list.
	 */
	private List<SubscribeSecondLevelInfo> sub_list;

	public String getTitle() {
		return title;
	}

	public String getPinyin() {
		return pinyin;
	}

	public List<SubscribeSecondLevelInfo> getSub_list() {
		return sub_list;
	}
}
