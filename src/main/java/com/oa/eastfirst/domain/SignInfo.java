/*
 * Serializable reply bean for a check-in: server status, bonus earned, tomorrow's bonus, streak
 * day, round and today flag, plus signCode, an extra int outcome with its own setter. Every field
 * except status has a setter, so the app can fill or adjust the reply after parsing.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * The reply of a check-in, and its outcome (signCode).
 */
public class SignInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private int bonus;
	private int tomorrow;
	private int last_sign_day;
	private int round_num;
	/**
	 * Defaults to 0 until set; no values are defined here.
	 */
	private int signCode;
	private boolean today_signed;

	public boolean isStatus() {
		return status;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public int getTomorrow() {
		return tomorrow;
	}

	public void setTomorrow(int tomorrow) {
		this.tomorrow = tomorrow;
	}

	public int getLast_sign_day() {
		return last_sign_day;
	}

	public void setLast_sign_day(int last_sign_day) {
		this.last_sign_day = last_sign_day;
	}

	public int getRound_num() {
		return round_num;
	}

	public void setRound_num(int round_num) {
		this.round_num = round_num;
	}

	public int getSignCode() {
		return signCode;
	}

	public void setSignCode(int signCode) {
		this.signCode = signCode;
	}

	public boolean isToday_signed() {
		return today_signed;
	}

	public void setToday_signed(boolean today_signed) {
		this.today_signed = today_signed;
	}
}
