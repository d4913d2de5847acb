/*
 * Wraps the feedback reply in a public data field whose nested Data exposes the result text
 * through a getter only.
 */
package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * The feedback reply.
 */
public class FeedbackInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public Data data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String result;

		public String getResult() {
			return result;
		}
	}
}
