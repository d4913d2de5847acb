/*
 * Serializable bean for one day cell of the check-in month, built whole by its constructor.
 * Afterwards days, bonus, the today, present and lucky flags and lucklyState can be changed. Only
 * sign_date, days and is_today can be read back. Most flags are ints, and is_luckly alone is a
 * boolean.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A day of the check-in month.
 */
public class SignDayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String sign_date;
	private int days;
	private int get_bonus;
	private int is_today;
	private int is_libao;
	private int is_sign;
	private boolean is_luckly;
	private int lucklyState;

	/**
	 * Takes nine values in field order. Several of them are adjacent ints, so a swapped argument
	 * compiles without error.
	 */
	public SignDayInfo(String id, String sign_date, int days, int get_bonus, int is_today, int is_libao, int is_sign,
			boolean is_luckly, int lucklyState) {
		this.id = id;
		this.sign_date = sign_date;
		this.days = days;
		this.get_bonus = get_bonus;
		this.is_today = is_today;
		this.is_libao = is_libao;
		this.is_sign = is_sign;
		this.is_luckly = is_luckly;
		this.lucklyState = lucklyState;
	}

	public String getSign_date() {
		return sign_date;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setGet_bonus(int get_bonus) {
		this.get_bonus = get_bonus;
	}

	public int getIs_today() {
		return is_today;
	}

	public void setIs_today(int is_today) {
		this.is_today = is_today;
	}

	public void setIs_libao(int is_libao) {
		this.is_libao = is_libao;
	}

	public void setIs_luckly(boolean is_luckly) {
		this.is_luckly = is_luckly;
	}

	public void setLucklyState(int lucklyState) {
		this.lucklyState = lucklyState;
	}
}
