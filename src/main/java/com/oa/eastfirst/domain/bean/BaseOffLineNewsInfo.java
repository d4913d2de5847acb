/*
 * Carries every field of an offline news item as a plain mutable bean, shared by NewsInfo and
 * OffLineNewsInfo so that an older cached item can be copied field by field into the current type.
 * Feed flags, counts and sizes are all kept as strings rather than numbers. OffLineNewsInfo treats
 * a flag as set only when it equals "1", so null or any other text counts as unset. Only preload,
 * time and newsNumber are numeric, and the picture lists hold NewsImageInfo objects.
 */
package com.oa.eastfirst.domain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fields of a news item kept for offline reading, in the older (NewsInfo) and the current (OffLineNewsInfo) cache format alike; tag, tagName, tagType, time and newsNumber place it under its channel.
 */
public abstract class BaseOffLineNewsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String adv_id;
	private String bigpic;
	private String date;
	/**
	 * Stored as text, and OffLineNewsInfo.isHotNews compares it with "1", so "01" or " 1" would
	 * not count as hot.
	 */
	private String hotnews;
	private String isJian;
	private String isadv;
	private String isnxw;
	private String ispicnews;
	private String isrecom;
	private String isvideo;
	private String iswkd;
	/**
	 * This size and the counts below are strings, so a caller doing arithmetic must parse them
	 * first and handle null or non-numeric text.
	 */
	private String miniimg_size;
	private String picnums;
	private String praisecnt;
	private String recommendtype;
	private String rowkey;
	private String source;
	private String subtype;
	private String topic;
	private String tramplecnt;
	private String type;
	private String url;
	private String urlfrom;
	private String urlpv;
	/**
	 * videonews has a getter but no setter in this class, so a copy made through setters leaves it
	 * unchanged.
	 */
	private String videonews;
	/**
	 * Protected and without an accessor, so subclasses read it directly; OffLineNewsInfo.isZhuanti
	 * tests it against "1".
	 */
	protected String issptopic;
	/**
	 * preload is the only int among the feed fields and is 0 until set.
	 */
	private int preload;
	/**
	 * Both picture lists are held by reference: each setter stores the list it is given, and each
	 * getter returns that same object.
	 */
	private List<NewsImageInfo> lbimg;
	private List<NewsImageInfo> miniimg;
	/**
	 * A fresh instance has null tag strings, time 0 and newsNumber 0 until the setters run.
	 */
	private String tagName;
	private String tag;
	private String tagType;
	private long time;
	private int newsNumber;

	public String getAdv_id() {
		return adv_id;
	}

	public void setAdv_id(String adv_id) {
		this.adv_id = adv_id;
	}

	public String getBigpic() {
		return bigpic;
	}

	public void setBigpic(String bigpic) {
		this.bigpic = bigpic;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHotnews() {
		return hotnews;
	}

	public void setHotnews(String hotnews) {
		this.hotnews = hotnews;
	}

	public String getIsJian() {
		return isJian;
	}

	public void setIsJian(String isJian) {
		this.isJian = isJian;
	}

	public String getIsadv() {
		return isadv;
	}

	public void setIsadv(String isadv) {
		this.isadv = isadv;
	}

	public String getIsnxw() {
		return isnxw;
	}

	public void setIsnxw(String isnxw) {
		this.isnxw = isnxw;
	}

	public String getIspicnews() {
		return ispicnews;
	}

	public void setIspicnews(String ispicnews) {
		this.ispicnews = ispicnews;
	}

	public String getIsrecom() {
		return isrecom;
	}

	public void setIsrecom(String isrecom) {
		this.isrecom = isrecom;
	}

	public String getIsvideo() {
		return isvideo;
	}

	public void setIsvideo(String isvideo) {
		this.isvideo = isvideo;
	}

	public String getIswkd() {
		return iswkd;
	}

	public void setIswkd(String iswkd) {
		this.iswkd = iswkd;
	}

	public String getMiniimg_size() {
		return miniimg_size;
	}

	public void setMiniimg_size(String miniimg_size) {
		this.miniimg_size = miniimg_size;
	}

	public String getPicnums() {
		return picnums;
	}

	public void setPicnums(String picnums) {
		this.picnums = picnums;
	}

	public String getPraisecnt() {
		return praisecnt;
	}

	public void setPraisecnt(String praisecnt) {
		this.praisecnt = praisecnt;
	}

	public String getRecommendtype() {
		return recommendtype;
	}

	public void setRecommendtype(String recommendtype) {
		this.recommendtype = recommendtype;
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

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTramplecnt() {
		return tramplecnt;
	}

	public void setTramplecnt(String tramplecnt) {
		this.tramplecnt = tramplecnt;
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

	public String getUrlfrom() {
		return urlfrom;
	}

	public void setUrlfrom(String urlfrom) {
		this.urlfrom = urlfrom;
	}

	public String getUrlpv() {
		return urlpv;
	}

	public void setUrlpv(String urlpv) {
		this.urlpv = urlpv;
	}

	public String getVideonews() {
		return videonews;
	}

	public int getPreload() {
		return preload;
	}

	public void setPreload(int preload) {
		this.preload = preload;
	}

	public List<NewsImageInfo> getLbimg() {
		return lbimg;
	}

	public void setLbimg(List<NewsImageInfo> lbimg) {
		this.lbimg = lbimg;
	}

	public List<NewsImageInfo> getMiniimg() {
		return miniimg;
	}

	public void setMiniimg(List<NewsImageInfo> miniimg) {
		this.miniimg = miniimg;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getNewsNumber() {
		return newsNumber;
	}

	public void setNewsNumber(int newsNumber) {
		this.newsNumber = newsNumber;
	}
}
