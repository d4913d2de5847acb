/*
 * Wraps the related-videos reply as a list of NewsEntity items under data, which has no setter.
 */
package com.oa.eastfirst.domain.beans;

import java.io.Serializable;
import com.oa.eastfirst.domain.NewsEntity;

import java.util.List;

/**
 * The related videos reply.
 */
public class RelevantVideoInfos implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<NewsEntity> data;

	public List<NewsEntity> getData() {
		return data;
	}
}
