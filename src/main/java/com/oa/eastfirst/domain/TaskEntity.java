package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A row of the task centre: a local task (icon, name and limit texts, points) with the server TaskInfo, or a header row (negative id).
 */
public class TaskEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int icon;
	private int name;
	private int point;
	private int detail;
	private boolean actTask;
	private TaskInfo info;

	public TaskEntity() {
	}

	public TaskEntity(int id, int icon, int name, int point, int detail, boolean actTask, TaskInfo info) {
		this.id = id;
		this.icon = icon;
		this.name = name;
		this.point = point;
		this.detail = detail;
		this.actTask = actTask;
		this.info = info;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getName() {
		return name;
	}

	public int getPoint() {
		return point;
	}

	public int getDetail() {
		return detail;
	}

	public TaskInfo getInfo() {
		return info;
	}

	public void setInfo(TaskInfo info) {
		this.info = info;
	}

	public boolean isActTask() {
		return actTask;
	}
}
