/*
 * Holds one keyword channel: its title, image, order number, main type and that type's pinyin. All
 * of these are read-only; only the subscription flag can change.
 */
package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * A subscribable keyword channel of a category.
 */
public class SubscribeSecondLevelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String img;
	private int order_num;
	private int isSubscribt;
	private String maintype;
	private String maintype_pinyin;

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public int getOrder_num() {
		return order_num;
	}

	public int getIsSubscribt() {
		return isSubscribt;
	}

	/**
	 * The only setter, so a channel's subscription state can be changed in place after parsing
	 * without rebuilding the entry.
	 */
	public void setIsSubscribt(int isSubscribt) {
		this.isSubscribt = isSubscribt;
	}

	public String getMaintype() {
		return maintype;
	}

	public String getMaintype_pinyin() {
		return maintype_pinyin;
	}
}
