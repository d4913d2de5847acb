/*
 * Carries one progress update of an offline download as mutable fields, each set through a setter:
 * the channel name, the percent and progress texts, and two flags for full success and for
 * cancellation.
 */
package com.oa.eastfirst.domain.bean;

import java.io.Serializable;

/**
 * The progress of an offline download: the channel, its percent and "i/n" progress, and whether all finished or were cancelled.
 */
public class OffLineDownLoadInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String channelName;
	private String percent;
	/**
	 * Kept as text in "i/n" form, for example "3/10" after three of ten items; nothing here
	 * computes it from numbers.
	 */
	private String progress;
	private boolean downLoadAllFinisnedSuccess;
	private boolean cancel;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public boolean isDownLoadAllFinisnedSuccess() {
		return downLoadAllFinisnedSuccess;
	}

	public void setDownLoadAllFinisnedSuccess(boolean downLoadAllFinisnedSuccess) {
		this.downLoadAllFinisnedSuccess = downLoadAllFinisnedSuccess;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
