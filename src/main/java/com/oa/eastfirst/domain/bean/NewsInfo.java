package com.oa.eastfirst.domain.bean;

/**
 * A news item of the older offline cache format; it is read by copying it into an OffLineNewsInfo.
 */
public class NewsInfo extends BaseOffLineNewsInfo {
	private static final long serialVersionUID = 1L;
}
