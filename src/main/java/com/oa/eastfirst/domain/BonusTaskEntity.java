/*
 * The task list reply: its list of TaskInfo entries, null when the reply has none.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The task list reply.
 */
public class BonusTaskEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<TaskInfo> data;

	public List<TaskInfo> getData() {
		return data;
	}
}
