package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * The ad step of one channel id.
 */
public class QIDs implements Serializable {
	private static final long serialVersionUID = 1L;
	private String qid;
	private Integer step;

	public String getQid() {
		return qid;
	}

	public Integer getStep() {
		return step;
	}
}
