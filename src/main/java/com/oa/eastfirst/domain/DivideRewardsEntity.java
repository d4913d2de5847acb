package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A page of the commission details.
 */
public class DivideRewardsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
