/*
 * Serializable bean for one page of a channel feed: the items as NewsEntity rows, plus the server
 * status and the keys the next request needs. stat has no setter, so apart from reflective filling
 * it keeps its default. The key fields can be overwritten to carry paging state onward.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a news or video channel with its paging keys.
 */
public class InformationEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<NewsEntity> data;
	private String stat;
	/**
	 * endkey, newkey and stkey are opaque strings; nothing here parses or checks them.
	 */
	private String endkey;
	private String newkey;
	private String stkey;
	private String lastcol;
	private String splitwordsarr;

	public List<NewsEntity> getData() {
		return data;
	}

	public void setData(List<NewsEntity> data) {
		this.data = data;
	}

	public String getStat() {
		return stat;
	}

	public String getEndkey() {
		return endkey;
	}

	public void setEndkey(String endkey) {
		this.endkey = endkey;
	}

	public String getNewkey() {
		return newkey;
	}

	public void setNewkey(String newkey) {
		this.newkey = newkey;
	}

	public String getStkey() {
		return stkey;
	}

	public void setStkey(String stkey) {
		this.stkey = stkey;
	}

	public String getLastcol() {
		return lastcol;
	}

	public void setLastcol(String lastcol) {
		this.lastcol = lastcol;
	}

	public String getSplitwordsarr() {
		return splitwordsarr;
	}

	public void setSplitwordsarr(String splitwordsarr) {
		this.splitwordsarr = splitwordsarr;
	}
}
