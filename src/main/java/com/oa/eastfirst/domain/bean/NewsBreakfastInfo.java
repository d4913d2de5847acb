/*
 * Holds the audio reply as a status flag and a list of DataBean issues. Each issue is a set of
 * read-only strings, its length included, so a caller must parse the length before using it as a
 * number.
 */
package com.oa.eastfirst.domain.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The breakfast audio card: the issues of the day (title, name, length in seconds, day, audio url).
 */
public class NewsBreakfastInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private List<DataBean> data;

	public boolean isStatus() {
		return status;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String title;
		private String name;
		/**
		 * Gson maps the JSON key "long" onto longX, because long is a Java keyword and cannot name
		 * a field.
		 */
		@SerializedName("long")
		private String longX;
		private String day;
		private String url;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getName() {
			return name;
		}

		public String getLongX() {
			return longX;
		}

		public String getDay() {
			return day;
		}

		public String getUrl() {
			return url;
		}
	}
}
