package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * A picture of a news item: its address and size as the server gives them.
 */
public class Image implements Serializable {
	private static final long serialVersionUID = 1L;
	private int imgwidth;
	private int imgheight;
	private String src;

	public Image() {
	}

	public Image(int imgwidth, int imgheight, String src) {
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		this.src = src;
	}

	public int getImgwidth() {
		return imgwidth;
	}

	public int getImgheight() {
		return imgheight;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
