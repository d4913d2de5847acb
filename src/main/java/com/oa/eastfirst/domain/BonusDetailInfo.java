/*
 * One line of the bonus details. All six values are set in the constructor, and only mem and bonus
 * can be read back.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A line of the bonus details.
 */
public class BonusDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mem;
	private long dt;
	private int detailtype;
	private int actiontype;
	/**
	 * bonus is kept as a string, so it is shown as received with no number formatting.
	 */
	private String bonus;
	private String mem02;

	public BonusDetailInfo(String mem, long dt, int detailtype, int actiontype, String bonus, String mem02) {
		this.mem = mem;
		this.dt = dt;
		this.detailtype = detailtype;
		this.actiontype = actiontype;
		this.bonus = bonus;
		this.mem02 = mem02;
	}

	public String getMem() {
		return mem;
	}

	public String getBonus() {
		return bonus;
	}
}
