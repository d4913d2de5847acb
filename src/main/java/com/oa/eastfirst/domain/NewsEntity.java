/*
 * Serializable bean for one feed row of any kind, extending BaseNewsInfo. Most flags, such as
 * isadv, ispicnews, hotnews and isvideo, are strings, not booleans, so callers compare text and
 * must allow null. The counts urlpv, praisecnt and tramplecnt are strings too. Many fields have
 * only getters and keep whatever filled them. Others can be edited: miniimg, the breakfast fields,
 * group id and name, and the counters. adTag is transient and has no setter here, so standard Java
 * deserialization leaves it null.
 */
package com.oa.eastfirst.domain;

import java.util.List;

/**
 * A news list item as the server sends it (news, video, picture, ad and breakfast rows alike).
 */
public class NewsEntity extends BaseNewsInfo {
	private static final long serialVersionUID = 1L;
	private String type;
	private String topic;
	private String date;
	private String ts;
	private String source;
	private String rowkey;
	/**
	 * lbimg and miniimg are separate image lists, and only miniimg can be replaced here.
	 */
	private List<Image> lbimg;
	private List<Image> miniimg;
	private String isadv;
	private String ispicnews;
	private String hotnews;
	private String isJian;
	private String isvideo;
	private String isnxw;
	private String videonews;
	private String video_link;
	/**
	 * videoalltime has no unit fixed here. comment_count is an int, while the view and praise
	 * counts below are strings.
	 */
	private long videoalltime;
	private int comment_count;
	private String recommendtype;
	private String isBreakFast;
	private String breakFastContent;
	/**
	 * groupId and groupName have separate setters; nothing here keeps them consistent.
	 */
	private int groupId;
	private String groupName;
	private String picnums;
	private String urlpv;
	private String praisecnt;
	private String tramplecnt;
	/**
	 * adidx is an int while pageidx and newsidx are strings, so comparing them needs parsing.
	 */
	private int adidx;
	private String adv_id;
	private String position;
	private String isdownload;
	private String pageidx;
	private String newsidx;
	/** The ad SDK's tag of an ad row; it is not stored with the item. */
	private transient com.a.a.a.a_2 adTag;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTs() {
		return ts;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRowkey() {
		return rowkey;
	}

	public List<Image> getLbimg() {
		return lbimg;
	}

	public List<Image> getMiniimg() {
		return miniimg;
	}

	public void setMiniimg(List<Image> miniimg) {
		this.miniimg = miniimg;
	}

	public String getIsadv() {
		return isadv;
	}

	public String getIspicnews() {
		return ispicnews;
	}

	public String getHotnews() {
		return hotnews;
	}

	public String getIsJian() {
		return isJian;
	}

	public String getIsvideo() {
		return isvideo;
	}

	public String getIsnxw() {
		return isnxw;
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

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public String getRecommendtype() {
		return recommendtype;
	}

	public String getIsBreakFast() {
		return isBreakFast;
	}

	public void setIsBreakFast(String isBreakFast) {
		this.isBreakFast = isBreakFast;
	}

	public String getBreakFastContent() {
		return breakFastContent;
	}

	public void setBreakFastContent(String breakFastContent) {
		this.breakFastContent = breakFastContent;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPicnums() {
		return picnums;
	}

	public String getUrlpv() {
		return urlpv;
	}

	public void setUrlpv(String urlpv) {
		this.urlpv = urlpv;
	}

	public String getPraisecnt() {
		return praisecnt;
	}

	public void setPraisecnt(String praisecnt) {
		this.praisecnt = praisecnt;
	}

	public String getTramplecnt() {
		return tramplecnt;
	}

	public void setTramplecnt(String tramplecnt) {
		this.tramplecnt = tramplecnt;
	}

	public int getAdidx() {
		return adidx;
	}

	public String getAdv_id() {
		return adv_id;
	}

	public String getPosition() {
		return position;
	}

	public String getIsdownload() {
		return isdownload;
	}

	public String getPageidx() {
		return pageidx;
	}

	public String getNewsidx() {
		return newsidx;
	}

	/**
	 * Returns null for rows that never got a tag and for any copy rebuilt by deserialization.
	 */
	public com.a.a.a.a_2 getAdTag() {
		return adTag;
	}
}
