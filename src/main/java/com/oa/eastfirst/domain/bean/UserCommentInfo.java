package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * A user who liked a comment.
 */
public class UserCommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
