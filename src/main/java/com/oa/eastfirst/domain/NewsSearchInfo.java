/*
 * Serializable bean for one page of search results, each a NewsData, plus the split words and the
 * paging keys. The outer stkey, lastcol and splitwordsarr and the inner endKey and newsKey are
 * plain strings. Callers read them from one page to ask for the next. splitWordList belongs to the
 * whole query, while each NewsData may carry its own splitWords list.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A page of search (or subscribed keyword) news, with the keys of the next page and the split
 * words of the query.
 */
public class NewsSearchInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<NewsData> newsList;
	private List<String> splitWordList;
	private String stkey;
	private String lastcol;
	private String splitwordsarr;

	public List<NewsData> getNewsList() {
		return newsList;
	}

	public List<String> getSplitWordList() {
		return splitWordList;
	}

	public String getStkey() {
		return stkey;
	}

	public String getLastcol() {
		return lastcol;
	}

	public String getSplitwordsarr() {
		return splitwordsarr;
	}

	public void setNewsList(List<NewsData> newsList) {
		this.newsList = newsList;
	}

	public void setStkey(String stkey) {
		this.stkey = stkey;
	}

	public void setLastcol(String lastcol) {
		this.lastcol = lastcol;
	}

	public void setSplitwordsarr(String splitwordsarr) {
		this.splitwordsarr = splitwordsarr;
	}

	public void setSplitWordList(List<String> splitWordList) {
		this.splitWordList = splitWordList;
	}

	/** A found news item; the last one of a page carries the keys of the next page. */
	public static class NewsData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String url;
		private String title;
		private String source;
		private String date;
		private String ts;
		private List<Image> imgList;
		/**
		 * isbigpic is an int flag, not a boolean; the code here gives its values no meaning.
		 */
		private int isbigpic;
		private String type;
		private int preload;
		private List<String> splitWords;
		private String endKey;
		private String newsKey;
		private String videonews;
		private String video_link;
		private long videoalltime;
		private int comment_count;

		/**
		 * Sets only display fields. Split words and keys come later through setters. The video
		 * fields and comment_count have no setter, so items built this way keep null or 0 there
		 * unless filled reflectively.
		 */
		public NewsData(String url, String title, String source, String date, String ts, List<Image> imgList,
				int isbigpic, String type, int preload) {
			this.url = url;
			this.title = title;
			this.source = source;
			this.date = date;
			this.ts = ts;
			this.imgList = imgList;
			this.isbigpic = isbigpic;
			this.type = type;
			this.preload = preload;
		}

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return title;
		}

		public String getSource() {
			return source;
		}

		public String getDate() {
			return date;
		}

		public String getTs() {
			return ts;
		}

		public List<Image> getImgList() {
			return imgList;
		}

		public int getIsbigpic() {
			return isbigpic;
		}

		public String getType() {
			return type;
		}

		public int getPreload() {
			return preload;
		}

		public List<String> getSplitWords() {
			return splitWords;
		}

		public void setSplitWords(List<String> splitWords) {
			this.splitWords = splitWords;
		}

		public String getEndKey() {
			return endKey;
		}

		public String getNewsKey() {
			return newsKey;
		}

		/**
		 * Sets both keys in one call so an item does not end up holding a new endKey with an old
		 * newsKey. Passing null clears them.
		 */
		public void setKeys(String endKey, String newsKey) {
			this.endKey = endKey;
			this.newsKey = newsKey;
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
}
