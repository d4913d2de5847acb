/*
 * Wraps a channel's offline download reply as a list of OffLineNewsInfo items under data, which
 * has no setter.
 */
package com.oa.eastfirst.domain.beans;

import java.io.Serializable;
import com.oa.eastfirst.domain.bean.OffLineNewsInfo;

import java.util.List;

/**
 * The offline download reply of a channel.
 */
public class OffLineNewsInfos implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<OffLineNewsInfo> data;

	public List<OffLineNewsInfo> getData() {
		return data;
	}
}
