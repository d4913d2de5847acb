package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * The invitation rule: bonuses of both sides, rule page and the registration time limit.
 */
public class InviteFriendCheckInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private String sender_bonus;
	private String geter_bonus;
	private String html_base64ed;
	private long limit_time;

	public boolean isStatus() {
		return status;
	}

	public String getSender_bonus() {
		return sender_bonus;
	}

	public String getGeter_bonus() {
		return geter_bonus;
	}

	public String getHtml_base64ed() {
		return html_base64ed;
	}

	public long getLimit_time() {
		return limit_time;
	}
}
