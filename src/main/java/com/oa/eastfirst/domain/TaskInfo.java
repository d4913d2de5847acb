package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A task as the server reports it: its name, bonus, progress and rule page.
 */
public class TaskInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int bonus;
	private int finish_nums;
	private int max_times;
	private String html_base64ed;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBonus() {
		return bonus;
	}

	public int getFinish_nums() {
		return finish_nums;
	}

	public int getMax_times() {
		return max_times;
	}

	public String getHtml_base64ed() {
		return html_base64ed;
	}
}
