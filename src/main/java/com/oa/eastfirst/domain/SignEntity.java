/*
 * Serializable bean for an account's check-in month: the day list, last sign day, round number,
 * today's and tomorrow's bonus, first day of the month and the week present. It also holds the
 * accid and timestamp that tie a stored copy to its account and fetch time. round_num,
 * this_month_first_day and weekpresent have no setters, so they keep their filled values.
 * tomorrow_get_bonus can be set but not read here.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The check-in month of an account: its days, streak, week present and when it was fetched.
 */
public class SignEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<SignDayInfo> data;
	private int last_sign_day;
	private int round_num;
	private boolean today_signed;
	private int today_get_bonus;
	private int tomorrow_get_bonus;
	private String this_month_first_day;
	private WeekprensentEntity weekpresent;
	private String accid;
	/**
	 * No unit or clock is fixed here; any freshness check must use the same one that set it.
	 */
	private long timestamp;

	public List<SignDayInfo> getData() {
		return data;
	}

	public void setData(List<SignDayInfo> data) {
		this.data = data;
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

	public boolean isToday_signed() {
		return today_signed;
	}

	public void setToday_signed(boolean today_signed) {
		this.today_signed = today_signed;
	}

	public int getToday_get_bonus() {
		return today_get_bonus;
	}

	public void setToday_get_bonus(int today_get_bonus) {
		this.today_get_bonus = today_get_bonus;
	}

	public void setTomorrow_get_bonus(int tomorrow_get_bonus) {
		this.tomorrow_get_bonus = tomorrow_get_bonus;
	}

	public String getThis_month_first_day() {
		return this_month_first_day;
	}

	public WeekprensentEntity getWeekpresent() {
		return weekpresent;
	}

	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
