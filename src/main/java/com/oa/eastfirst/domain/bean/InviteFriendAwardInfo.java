/*
 * Reports an invitation-code entry as a status flag, a numeric code and the granted bonus kept as
 * text, all read-only through getters.
 */
package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * The reply of an invitation code entry.
 */
public class InviteFriendAwardInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private String bonus;
	private int code;

	public boolean isStatus() {
		return status;
	}

	public String getBonus() {
		return bonus;
	}

	public int getCode() {
		return code;
	}
}
