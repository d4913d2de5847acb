package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * The reply of a commission claim: success and the bonus taken.
 */
public class GetBonusEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	public Data data;

	public boolean getStatus() {
		return status;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String taked_bonus;

		public String getTaked_bonus() {
			return taked_bonus;
		}
	}
}
