/*
 * A comment or reply on an article. Its fields come from the long constructor, or only commentFlag
 * is set when the object stands for a section row. pageret and reviews are public and are filled
 * by the code that builds the list, and reviews can hold nested CommentInfo replies.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A comment or reply on an article. A comment built from a flag alone is a section row of a comment list.
 */
public class CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String aid;
	private String ck;
	private String content;
	private long cts;
	private String date;
	private int ding;
	private int idx;
	private int isRoboot;
	private int isban;
	private int isblack;
	private int issyncart;
	private int rev;
	private String reviewto;
	private String rowkey;
	private String userid;
	private String username;
	private String userpic;
	/**
	 * toped, ding, rev, username and userpic have setters, so they can be changed on a comment
	 * already shown.
	 */
	private boolean toped;
	private int commentFlag;
	/**
	 * Not set by either constructor, so it stays null until assigned from outside.
	 */
	public Pageret pageret;
	public List<CommentInfo> reviews;

	/**
	 * Every other field keeps its default here: null strings, zero numbers and toped false.
	 */
	public CommentInfo(int commentFlag) {
		this.commentFlag = commentFlag;
	}

	/**
	 * This constructor leaves commentFlag at 0 and pageret and reviews at null, so a flag of 0
	 * marks an ordinary comment.
	 */
	public CommentInfo(String aid, String ck, String content, long cts, String date, int ding, int idx,
			int isRoboot, int isban, int isblack, int issyncart, int rev, String reviewto, String rowkey,
			String userid, String username, String userpic, boolean toped) {
		this.aid = aid;
		this.ck = ck;
		this.content = content;
		this.cts = cts;
		this.date = date;
		this.ding = ding;
		this.idx = idx;
		this.isRoboot = isRoboot;
		this.isban = isban;
		this.isblack = isblack;
		this.issyncart = issyncart;
		this.rev = rev;
		this.reviewto = reviewto;
		this.rowkey = rowkey;
		this.userid = userid;
		this.username = username;
		this.userpic = userpic;
		this.toped = toped;
	}

	public String getAid() {
		return aid;
	}

	public String getCk() {
		return ck;
	}

	public String getContent() {
		return content;
	}

	public long getCts() {
		return cts;
	}

	public int getDing() {
		return ding;
	}

	public void setDing(int ding) {
		this.ding = ding;
	}

	public int getIsban() {
		return isban;
	}

	public int getIsblack() {
		return isblack;
	}

	public int getRev() {
		return rev;
	}

	public void setRev(int rev) {
		this.rev = rev;
	}

	public String getRowkey() {
		return rowkey;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public boolean isToped() {
		return toped;
	}

	public void setToped(boolean toped) {
		this.toped = toped;
	}

	public int getCommentFlag() {
		return commentFlag;
	}

	public void setCommentFlag(int commentFlag) {
		this.commentFlag = commentFlag;
	}
}
