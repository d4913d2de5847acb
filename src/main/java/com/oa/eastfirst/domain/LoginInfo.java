/*
 * Serializable bean for one signed-in account on one platform, with profile, credentials, binding
 * state and bonus totals. Two constructors cover a short local sign-in and the full server record.
 * Fields that a constructor leaves out keep Java defaults: null, 0 or false. msg, email, mobile,
 * openid, binddate and token have no getter or setter here, so they are reachable only through the
 * full constructor or reflection.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * One sign-in of the user on one platform (1 = own account, others third-party).
 */
public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msg;
	private String account;
	private String nickname;
	private String password;
	private boolean remPwd;
	private int sex;
	private String email;
	private String figureurl;
	private String mobile;
	private String accid;
	private int platform;
	private String openid;
	private String binddate;
	private String token;
	private boolean binding;
	/**
	 * bonus and yesterdaybonus are set separately; no code here keeps them related.
	 */
	private long bonus;
	private long yesterdaybonus;

	public LoginInfo() {
	}

	/**
	 * Parameter order differs from the full constructor: here nickname comes after password, there
	 * before it. Swapping two String arguments still compiles.
	 */
	public LoginInfo(String account, String password, String nickname, String figureurl, int sex, boolean remPwd) {
		this.account = account;
		this.password = password;
		this.nickname = nickname;
		this.figureurl = figureurl;
		this.sex = sex;
		this.remPwd = remPwd;
	}

	public LoginInfo(String msg, String account, String nickname, String password, boolean remPwd, int sex,
			String email, String figureurl, String mobile, String accid, int platform, String openid,
			String binddate, String token) {
		this.msg = msg;
		this.account = account;
		this.nickname = nickname;
		this.password = password;
		this.remPwd = remPwd;
		this.sex = sex;
		this.email = email;
		this.figureurl = figureurl;
		this.mobile = mobile;
		this.accid = accid;
		this.platform = platform;
		this.openid = openid;
		this.binddate = binddate;
		this.token = token;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRemPwd() {
		return remPwd;
	}

	public void setRemPwd(boolean remPwd) {
		this.remPwd = remPwd;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getFigureurl() {
		return figureurl;
	}

	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}

	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public boolean isBinding() {
		return binding;
	}

	public void setBinding(boolean binding) {
		this.binding = binding;
	}

	public long getBonus() {
		return bonus;
	}

	public void setBonus(long bonus) {
		this.bonus = bonus;
	}

	public void setYesterdaybonus(long yesterdaybonus) {
		this.yesterdaybonus = yesterdaybonus;
	}

	public long getYesterdaybonus() {
		return yesterdaybonus;
	}
}
