/*
 * One picture-set item of the beauty channel as read from a reply, with its images, its picture
 * count and its view, like and dislike counters. Only type, miniimg and the three counters have
 * setters, so only these can change on an item already built.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A picture-set item of the beauty channel, with its view, like and dislike counts.
 */
public class BeautyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String rowkey;
	private String type;
	private String topic;
	private String date;
	/**
	 * Two image lists of the same Image type; miniimg can be replaced and lbimg cannot.
	 */
	private List<Image> lbimg;
	private List<Image> miniimg;
	private int picnums;
	/**
	 * urlpv, praisecnt and tramplecnt are plain ints and are not checked for negative values.
	 */
	private int urlpv;
	private int praisecnt;
	private int tramplecnt;
	/**
	 * endKey and newKey are read-only here and are kept as the reply gives them.
	 */
	private String endKey;
	private String newKey;

	public String getUrl() {
		return url;
	}

	public String getRowkey() {
		return rowkey;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTopic() {
		return topic;
	}

	public String getDate() {
		return date;
	}

	public List<Image> getLbimg() {
		return lbimg;
	}

	public List<Image> getMiniimg() {
		return miniimg;
	}

	public void setMiniimg(List<Image> miniimg) {
		this.miniimg = miniimg;
	}

	public int getPicnums() {
		return picnums;
	}

	public int getUrlpv() {
		return urlpv;
	}

	public void setUrlpv(int urlpv) {
		this.urlpv = urlpv;
	}

	public int getPraisecnt() {
		return praisecnt;
	}

	public void setPraisecnt(int praisecnt) {
		this.praisecnt = praisecnt;
	}

	public int getTramplecnt() {
		return tramplecnt;
	}

	public void setTramplecnt(int tramplecnt) {
		this.tramplecnt = tramplecnt;
	}

	public String getEndKey() {
		return endKey;
	}

	public String getNewKey() {
		return newKey;
	}
}
