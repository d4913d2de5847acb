/*
 * Holds the signed-in account: a sign-in record per platform, keyed by platform number, plus the
 * online state, the platform now in use and flags the app reads at start. It is Serializable, so
 * every field type must be serializable too.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * The signed-in account: its sign-ins per platform and the platform in use.
 */
public class AccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Keyed by LoginInfo.getPlatform, so there is at most one sign-in per platform.
	 */
	private Map<Integer, LoginInfo> loginInfos;
	private boolean onLine;
	/**
	 * Expected to be a key of loginInfos when online, though nothing here checks that.
	 */
	private int curPlatform;
	private String accid;
	private boolean needAutoLogin;
	private String regDate;

	public AccountInfo(Map<Integer, LoginInfo> loginInfos, boolean onLine, int curPlatform) {
		// The caller's map reference itself is stored, so later putLoginInfo calls change that
		// same map. A null map makes putLoginInfo throw.
		this.loginInfos = loginInfos;
		this.onLine = onLine;
		this.curPlatform = curPlatform;
	}

	/** Adds or replaces the sign-in of the info's platform. */
	public void putLoginInfo(LoginInfo info) {
		loginInfos.put(info.getPlatform(), info);
	}

	public Map<Integer, LoginInfo> getLoginInfos() {
		return loginInfos;
	}

	public boolean isOnLine() {
		return onLine;
	}

	public int getCurPlatform() {
		return curPlatform;
	}

	public boolean isNeedAutoLogin() {
		return needAutoLogin;
	}

	public void setOnLine(boolean onLine) {
		this.onLine = onLine;
	}

	public void setCurPlatform(int curPlatform) {
		this.curPlatform = curPlatform;
	}

	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public void setNeedAutoLogin(boolean needAutoLogin) {
		this.needAutoLogin = needAutoLogin;
	}

	public String getRegDate() {
		return regDate;
	}
}
