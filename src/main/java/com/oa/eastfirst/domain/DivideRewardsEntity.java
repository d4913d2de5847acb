package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the commission details.
 */
public class DivideRewardsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private List<Data> data;

	public boolean isStatus() {
		return status;
	}

	public List<Data> getData() {
		return data;
	}

	/** One invited friend: nickname, registration date and the commission earned. */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String nickname;
		private String date;
		private String bonus;

		public String getNickname() {
			return nickname;
		}

		public String getDate() {
			return date;
		}

		public String getBonus() {
			return bonus;
		}
	}
}
