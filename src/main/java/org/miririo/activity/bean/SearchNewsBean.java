package org.miririo.activity.bean;

import java.util.ArrayList;

/**
 * 新闻搜索返回
 */
public class SearchNewsBean {

	private SearchNewsData data;

	public SearchNewsData getData() {
		return data;
	}

	public static class SearchNewsData {

		/**
		 * 搜索编号，翻页和详情时回传
		 */
		private String id;

		private int realcount;

		private ArrayList<SearchNewsContent> rows;

		public String getId() {
			return id;
		}

		public int getRealcount() {
			return realcount;
		}

		/**
		 * Typed with a wildcard so callers can take it as a raw ArrayList or cast it to
		 * ArrayList&lt;SearchBean&gt;.
		 */
		public ArrayList<? extends SearchBean> getRows() {
			return rows;
		}
	}
}
