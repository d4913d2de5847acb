/*
 * Holds one ranking row as fixed values set by the constructor and read through getters. The bonus
 * is kept as text; the type, cycle and sort fields are ints.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A row of the user bonus ranking.
 */
public class UserRankInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userName;
	private String userface;
	private String userbonus;
	private int top_type;
	private int cycle_type;
	private int sortId;

	/**
	 * There are no setters, so a row cannot change after this call.
	 */
	public UserRankInfo(String userName, String userface, String userbonus, int top_type, int cycle_type, int sortId) {
		this.userName = userName;
		this.userface = userface;
		this.userbonus = userbonus;
		this.top_type = top_type;
		this.cycle_type = cycle_type;
		this.sortId = sortId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserface() {
		return userface;
	}

	public String getUserbonus() {
		return userbonus;
	}

	public int getTop_type() {
		return top_type;
	}

	public int getCycle_type() {
		return cycle_type;
	}

	public int getSortId() {
		return sortId;
	}
}
