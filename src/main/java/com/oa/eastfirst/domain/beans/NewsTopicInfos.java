package com.oa.eastfirst.domain.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A special topic: its name, its groups of news and its header news.
 */
public class NewsTopicInfos implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<ListInfo> list_info;
	private List<MainNewsInfo> main_news_info;

	public String getName() {
		return name;
	}

	public List<ListInfo> getList_info() {
		return list_info;
	}

	public List<MainNewsInfo> getMain_news_info() {
		return main_news_info;
	}

	/** A group of the topic and its news. */
	public static class ListInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String id;
		private List<SNewsList> s_news_list;

		public String getName() {
			return name;
		}

		public String getId() {
			return id;
		}

		public List<SNewsList> getS_news_list() {
			return s_news_list;
		}

		/** A news item of a group, with up to three pictures. */
		public static class SNewsList implements Serializable {
			private static final long serialVersionUID = 1L;
			private int news_load_key;
			private String url;
			private String title;
			private String source;
			private String time;
			private String preload;
			private String img1;
			private String img2;
			private String img3;

			public int getNews_load_key() {
				return news_load_key;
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

			public String getTime() {
				return time;
			}

			public String getPreload() {
				return preload;
			}

			public String getImg1() {
				return img1;
			}

			public String getImg2() {
				return img2;
			}

			public String getImg3() {
				return img3;
			}
		}
	}

	/** The header news of the topic. */
	public static class MainNewsInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String img1;

		public String getImg1() {
			return img1;
		}
	}
}
