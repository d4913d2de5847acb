package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * The lucky bag claim reply.
 */
public class LucklyBagEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int bonus;

	public int getBonus() {
		return bonus;
	}
}
