/*
 * A serializable result holder for a comment list, with code, endkey and msg strings behind
 * accessors.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

public class PensonageCentreCommentEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String code;
	private String endkey;
	private String msg;
	/**
	 * Public with no accessor, so callers read or write the list directly.
	 */
	public List<CommentInfo> data;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getEndkey() {
		return endkey;
	}
	public void setEndkey(String endkey) {
		this.endkey = endkey;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

}
