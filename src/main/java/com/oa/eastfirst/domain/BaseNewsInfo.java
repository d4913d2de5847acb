package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * What a list item and an opened news item share: the url that identifies it, the preload flag,
 * the topic flag and the preloaded page html.
 */
public class BaseNewsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String url;
	protected int preload;
	protected int issptopic;
	protected String htmldata;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPreload() {
		return preload;
	}

	public void setPreload(int preload) {
		this.preload = preload;
	}

	public int getIssptopic() {
		return issptopic;
	}

	public void setIssptopic(int issptopic) {
		this.issptopic = issptopic;
	}

	public String getHtmldata() {
		return htmldata;
	}

	public void setHtmldata(String htmldata) {
		this.htmldata = htmldata;
	}

	/** An item the server marks with preload 1 has its page fetched ahead of time. */
	public boolean isNativeload() {
		return preload == 1;
	}

	/** Two items are the same news when their urls match. */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BaseNewsInfo)) {
			return false;
		}
		String other = ((BaseNewsInfo) o).url;
		return url == null ? other == null : url.equals(other);
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}
}
