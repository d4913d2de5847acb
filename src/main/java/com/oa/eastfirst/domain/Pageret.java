/*
 * Serializable bean for the article behind a comment: topic, source, url, type, preload flag,
 * image lists and video data. Display fields and both image lists have setters. istopic, isvideo,
 * the video fields and comment_count have only getters, so they keep their filled values. Here
 * isvideo is an int, whereas NewsEntity holds it as a string, so flag checks differ between the
 * two.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The article a comment of the personal centre was written on.
 */
public class Pageret implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private int preload;
	private String source;
	private String topic;
	private String type;
	private String url;
	/**
	 * Either list may be null; the setters store the caller's list as given.
	 */
	private List<Image> lbimg;
	private List<Image> miniimg;
	private int istopic;
	private int isvideo;
	private String videonews;
	private String video_link;
	private long videoalltime;
	private int comment_count;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getPreload() {
		return preload;
	}

	public void setPreload(int preload) {
		this.preload = preload;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<Image> getLbimg() {
		return lbimg;
	}

	public void setLbimg(List<Image> lbimg) {
		this.lbimg = lbimg;
	}

	public List<Image> getMiniimg() {
		return miniimg;
	}

	public void setMiniimg(List<Image> miniimg) {
		this.miniimg = miniimg;
	}

	public int getIstopic() {
		return istopic;
	}

	public int getIsvideo() {
		return isvideo;
	}

	public String getVideonews() {
		return videonews;
	}

	public String getVideo_link() {
		return video_link;
	}

	public long getVideoalltime() {
		return videoalltime;
	}

	public int getComment_count() {
		return comment_count;
	}
}
