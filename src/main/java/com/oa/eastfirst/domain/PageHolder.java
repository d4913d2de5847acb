package com.oa.eastfirst.domain;

/**
 * The news channel page on screen and its channel type, shared by the pager and its adapters.
 */
public class PageHolder {
	public static int page;
	public static String type;
}
