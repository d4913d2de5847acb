/*
 * Serializable bean for a comment page: result code and message, the regular and hot lists, start
 * and end keys, ban and blacklist flags, totals, the article and one comment. Fields are set only
 * through the constructors and read through getters. The exception is data, which is public and
 * left null by both constructors.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The comments of an article: regular and hot lists, paging keys and ban state. data is the list of the my-comments reply.
 */
public class ReviewInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private List<CommentInfo> commentList;
	private List<CommentInfo> hotCommentList;
	private String endkey;
	/**
	 * isban and isblack are ints rather than booleans, and only isban can be read back here.
	 */
	private int isban;
	private int isblack;
	private String msg;
	private String startkey;
	private int totalding;
	private int totalrev;
	private TopNewsInfo topNewsInfo;
	private CommentInfo commentInfo;
	public List<CommentInfo> data;

	public ReviewInfo(int code, List<CommentInfo> commentList, String endkey, int isban, int isblack, String msg,
			String startkey, int totalding, int totalrev, TopNewsInfo topNewsInfo, CommentInfo commentInfo) {
		// Delegates with hotCommentList set to null, so for replies built this way
		// getHotCommentList returns null, not an empty list.
		this(code, commentList, null, endkey, isban, isblack, msg, startkey, totalding, totalrev, topNewsInfo,
				commentInfo);
	}

	public ReviewInfo(int code, List<CommentInfo> commentList, List<CommentInfo> hotCommentList, String endkey,
			int isban, int isblack, String msg, String startkey, int totalding, int totalrev, TopNewsInfo topNewsInfo,
			CommentInfo commentInfo) {
		this.code = code;
		this.commentList = commentList;
		this.hotCommentList = hotCommentList;
		this.endkey = endkey;
		this.isban = isban;
		this.isblack = isblack;
		this.msg = msg;
		this.startkey = startkey;
		this.totalding = totalding;
		this.totalrev = totalrev;
		this.topNewsInfo = topNewsInfo;
		this.commentInfo = commentInfo;
	}

	public int getCode() {
		return code;
	}

	public List<CommentInfo> getCommentList() {
		return commentList;
	}

	public List<CommentInfo> getHotCommentList() {
		return hotCommentList;
	}

	public String getEndkey() {
		return endkey;
	}

	public int getIsban() {
		return isban;
	}

	public int getTotalrev() {
		return totalrev;
	}

	public TopNewsInfo getTopNewsInfo() {
		return topNewsInfo;
	}

	public CommentInfo getCommentInfo() {
		return commentInfo;
	}
}
