package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The week present of the check-in: today's date, whether today's present was taken, and the
 * days of the week.
 */
public class WeekprensentEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String today;
	private int today_taked;
	private List<Week> week;

	public String getToday() {
		return today;
	}

	public int getToday_taked() {
		return today_taked;
	}

	public void setToday_taked(int today_taked) {
		this.today_taked = today_taked;
	}

	public List<Week> getWeek() {
		return week;
	}

	/** A day of the week: its date, whether its present was taken, and whether it is past. */
	public static class Week implements Serializable {
		private static final long serialVersionUID = 1L;
		private String date;
		private int taked;
		private int is_before;

		public String getDate() {
			return date;
		}

		public int getTaked() {
			return taked;
		}

		public int getIs_before() {
			return is_before;
		}
	}
}
