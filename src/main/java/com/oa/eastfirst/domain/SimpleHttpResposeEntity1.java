/*
 * Mutable serializable bean for a reply whose status is an int, unlike the boolean status of other
 * replies. code is a second int, and both are 0 until set.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A reply with a status and a code.
 */
public class SimpleHttpResposeEntity1 implements Serializable {
	private static final long serialVersionUID = 1L;
	private int status;
	private int code;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
