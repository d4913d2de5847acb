package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * The Olympic medal card: medal counts and the page it opens.
 */
public class AoYunModelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String num1;
	private String num2;
	private String num3;
	private String url;

	public String getNum1() {
		return num1;
	}

	public String getNum2() {
		return num2;
	}

	public String getNum3() {
		return num3;
	}

	public String getUrl() {
		return url;
	}
}
