/*
 * Mutable serializable bean for one read-history row: topic, url, type, preload flag and read
 * time, each with a plain getter and setter.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A read-history entry.
 */
public class HistorysItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String topic;
	private String url;
	private String type;
	private int preload;
	/**
	 * No time unit is fixed here; compare it only with times stored the same way.
	 */
	private long readTime;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPreload() {
		return preload;
	}

	public void setPreload(int preload) {
		this.preload = preload;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}
}
