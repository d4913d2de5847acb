package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The ad display rule: on or off, for all channels or per qid.
 */
public class ListADRuler implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean status;
	private boolean show_all;
	private List<QIDs> qids;

	public boolean isStatus() {
		return status;
	}

	public boolean isShow_all() {
		return show_all;
	}

	public List<QIDs> getQids() {
		return qids;
	}
}
