/*
 * Serializable reply bean nested three levels deep: data holds a Commission and a Present, each
 * public and null until filled. Every Commission field is a string, counts and amounts included,
 * so callers must parse them and handle null or blank values.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * The invitation rewards reply: the commission of invited friends and the present tiers.
 */
public class InviteFriendBonusEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public Data data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public Commission commission;
		public Present present;
	}

	public static class Commission implements Serializable {
		private static final long serialVersionUID = 1L;
		private String html_base64ed;
		private String invitation_nums;
		/**
		 * untaked_bonus and min_take_bonus are both strings, so compare them as numbers only after
		 * parsing.
		 */
		private String untaked_bonus;
		private String friend_own_you;
		private String min_take_bonus;

		public String getHtml_base64ed() {
			return html_base64ed;
		}

		public String getInvitation_nums() {
			return invitation_nums;
		}

		public String getUntaked_bonus() {
			return untaked_bonus;
		}

		public String getFriend_own_you() {
			return friend_own_you;
		}

		public String getMin_take_bonus() {
			return min_take_bonus;
		}
	}
}
