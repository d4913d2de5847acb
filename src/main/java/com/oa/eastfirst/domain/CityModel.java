package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A city or district of the district table with its code and full pinyin.
 */
public class CityModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String number;
	private String city;
	private String allPY;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAllPY() {
		return allPY;
	}

	public void setAllPY(String allPY) {
		this.allPY = allPY;
	}
}
