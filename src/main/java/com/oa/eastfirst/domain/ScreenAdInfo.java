/*
 * Serializable bean built in one constructor call with no setters. Only show_adv and download_time
 * can be read back; status, delay, interval and url are stored but not exposed here.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * The splash ad setting, with the time it was fetched.
 */
public class ScreenAdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private long delay;
	private boolean show_adv;
	private long interval;
	private String url;
	private long download_time;

	public ScreenAdInfo(boolean status, long delay, boolean show_adv, long interval, String url, long download_time) {
		this.status = status;
		this.delay = delay;
		this.show_adv = show_adv;
		this.interval = interval;
		this.url = url;
		this.download_time = download_time;
	}

	public boolean isShow_adv() {
		return show_adv;
	}

	public long getDownload_time() {
		return download_time;
	}
}
