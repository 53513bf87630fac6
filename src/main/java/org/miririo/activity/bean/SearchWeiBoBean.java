package org.miririo.activity.bean;

import java.util.ArrayList;

/**
 * 微博搜索返回
 */
public class SearchWeiBoBean {

	private SearchWeiBoData data;

	public SearchWeiBoData getData() {
		return data;
	}

	public static class SearchWeiBoData {

		/**
		 * 搜索编号，翻页和详情时回传
		 */
		private String id;

		private int realcount;

		private ArrayList<SearchWeiboContent> rows;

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
