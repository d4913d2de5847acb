/*
 * Holds the server's time reply as a single long timestamp read through a getter.
 */
package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * The server time reply.
 */
public class TimestampInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long timestamp;

	public long getTimestamp() {
		return timestamp;
	}
}
