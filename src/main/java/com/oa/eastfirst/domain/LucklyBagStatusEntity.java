package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * Whether the lucky bag of the week can be opened.
 */
public class LucklyBagStatusEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;

	public boolean isStatus() {
		return status;
	}
}
