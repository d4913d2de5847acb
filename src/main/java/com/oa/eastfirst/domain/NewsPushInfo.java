/*
 * Read-only serializable bean for a pushed item with no setters, so content and url stay null
 * unless filled reflectively.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A pushed news item.
 */
public class NewsPushInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String url;

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}
}
