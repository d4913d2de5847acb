package com.oa.eastfirst.domain.bean;

/**
 * A news item downloaded for offline reading, or a header/footer row of a channel (tag "title" or
 * "loadmore").
 */
public class OffLineNewsInfo extends BaseOffLineNewsInfo {
	private static final long serialVersionUID = 1L;

	/** Ad (promoted) tag. */
	public boolean isTuiguang() {
		return "1".equals(getIsadv());
	}

	/** Hot tag. */
	public boolean isHotNews() {
		return "1".equals(getHotnews());
	}

	/** Video tag. */
	public boolean isVideo() {
		return "1".equals(getIsvideo());
	}

	/** Special topic tag. */
	public boolean isZhuanti() {
		return "1".equals(issptopic);
	}

	/** Picture news tag. */
	public boolean isTu() {
		return "1".equals(getIspicnews());
	}

	/** Recommended tag. */
	public boolean isTuiJian() {
		return "1".equals(getIsJian());
	}

	/** Warm news tag. */
	public boolean isNuan() {
		return "1".equals(getIsnxw());
	}
}
