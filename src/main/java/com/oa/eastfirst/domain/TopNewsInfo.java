/*
 * Holds one news item as parsed from a feed, on top of BaseNewsInfo, which supplies url, preload
 * and issptopic. Most flags are ints, and each tag method below tests one of them for the value 1.
 * The ad tag is the exception: it compares the string isadv with "1".
 */
package com.oa.eastfirst.domain;

import java.util.List;

/**
 * A news item as it is opened, shared, stored in favorites and read history.
 */
public class TopNewsInfo extends BaseNewsInfo {
	private static final long serialVersionUID = 1L;
	private String date;
	private int ispicnews;
	private List<Image> lbimg;
	private List<Image> miniimg;
	private int miniimg_size;
	private String rowkey;
	private String source;
	private String sourceurl;
	private String topic;
	private String type;
	private int hotnews;
	private int isnxw;
	private int isJian;
	private int isvideo;
	private String recommendtype;
	private String isadv;
	private String videonews;
	private String video_link;
	private long videoalltime;
	private int comment_count;

	public TopNewsInfo() {
	}

	/**
	 * Fills every field except videonews, video_link, videoalltime and comment_count, which keep
	 * their defaults (null or 0) until their setters run. The trailing int goes into the inherited
	 * preload.
	 */
	public TopNewsInfo(String date, int ispicnews, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
			String rowkey, String source, String sourceurl, String topic, String type, String url, int hotnews,
			int isnxw, int isJian, int isvideo, String recommendtype, String isadv, int preload) {
		this.date = date;
		this.ispicnews = ispicnews;
		this.lbimg = lbimg;
		this.miniimg = miniimg;
		this.miniimg_size = miniimg_size;
		this.rowkey = rowkey;
		this.source = source;
		this.sourceurl = sourceurl;
		this.topic = topic;
		this.type = type;
		// url and preload are not declared in this class, so these two assignments write the
		// fields of BaseNewsInfo.
		this.url = url;
		this.hotnews = hotnews;
		this.isnxw = isnxw;
		this.isJian = isJian;
		this.isvideo = isvideo;
		this.recommendtype = recommendtype;
		this.isadv = isadv;
		this.preload = preload;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIspicnews() {
		return ispicnews;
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

	public String getRowkey() {
		return rowkey;
	}

	public void setRowkey(String rowkey) {
		this.rowkey = rowkey;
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

	public int getHotnews() {
		return hotnews;
	}

	public String getRecommendtype() {
		return recommendtype;
	}

	public void setRecommendtype(String recommendtype) {
		this.recommendtype = recommendtype;
	}

	public String getIsadv() {
		return isadv;
	}

	public void setIsadv(String isadv) {
		this.isadv = isadv;
	}

	public String getVideonews() {
		return videonews;
	}

	public void setVideonews(String videonews) {
		this.videonews = videonews;
	}

	public String getVideo_link() {
		return video_link;
	}

	public void setVideo_link(String video_link) {
		this.video_link = video_link;
	}

	public long getVideoalltime() {
		return videoalltime;
	}

	public void setVideoalltime(long videoalltime) {
		this.videoalltime = videoalltime;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	/** Ad (promoted) tag. */
	public boolean isTuiguang() {
		// Calling equals on the literal makes a null isadv give false instead of throwing.
		return "1".equals(isadv);
	}

	/** Hot tag. */
	public boolean isRe() {
		return hotnews == 1;
	}

	/** Video tag. */
	public boolean isShiping() {
		return isvideo == 1;
	}

	/** Special topic tag. */
	public boolean isZhuanti() {
		// issptopic comes from BaseNewsInfo; it is the only tag flag this class neither declares
		// nor fills in its constructor.
		return issptopic == 1;
	}

	/** Picture news tag. */
	public boolean isTu() {
		return ispicnews == 1;
	}

	/** Recommended tag. */
	public boolean isJian() {
		// The int field isJian and this method share a name, which Java allows. Here isJian means
		// the field, so a stored 0 or 2 both give false.
		return isJian == 1;
	}

	/** Warm news tag. */
	public boolean isNuan() {
		return isnxw == 1;
	}
}
