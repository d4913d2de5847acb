/*
 * Has no setters or constructor, so status and msg keep their defaults (false, null) unless filled
 * reflectively, as JSON parsers do.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * The reply of a present claim.
 */
public class GetGiftBagEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private String msg;

	public boolean isStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
