package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A reply that only tells success and an error code.
 */
public class SimpleHttpResposeEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private String err_code;

	public boolean isStatus() {
		return status;
	}

	public String getErr_code() {
		return err_code;
	}
}
