package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A promotion window entry.
 */
public class ActivityEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String url;
	private String is_mall;
	private String img;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getIs_mall() {
		return is_mall;
	}

	/** The picture shown for the entry. */
	public String getImg() {
		return img;
	}
}
