/*
 * The promotion window reply: its list of entries.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The promotion window reply: its entries.
 */
public class ActivityEntity1 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the reply has no data field.
	 */
	private List<ActivityEntity> data;

	public List<ActivityEntity> getData() {
		return data;
	}
}
