package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The invitation presents: how many invited friends became active, and the present tiers.
 */
public class Present implements Serializable {
	private static final long serialVersionUID = 1L;
	private String success_active_nums;
	public List<Present_list> present_list;

	public String getSuccess_active_nums() {
		return success_active_nums;
	}

	/** One present tier: friends needed, its bonus and whether it was taken. */
	public static class Present_list implements Serializable {
		private static final long serialVersionUID = 1L;
		private String taked_status;
		private String present_invitation_num;
		private String present_bonus;

		public String getTaked_status() {
			return taked_status;
		}

		public String getPresent_invitation_num() {
			return present_invitation_num;
		}

		public String getPresent_bonus() {
			return present_bonus;
		}
	}
}
