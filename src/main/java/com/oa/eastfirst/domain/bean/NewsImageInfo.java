package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * A picture of an offline news item.
 */
public class NewsImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String src;

	public String getSrc() {
		return src;
	}
}
