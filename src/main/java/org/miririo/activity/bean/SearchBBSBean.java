package org.miririo.activity.bean;

import java.util.ArrayList;

/**
 * 论坛搜索返回（总数的键为 realCount）
 */
public class SearchBBSBean {

	private SearchBBSData data;

	public SearchBBSData getData() {
		return data;
	}

	public static class SearchBBSData {

		/**
		 * 搜索编号，翻页和详情时回传
		 */
		private String id;

		private int realCount;

		private ArrayList<SearchBBSContent> rows;

		public String getId() {
			return id;
		}

		public int getRealCount() {
			return realCount;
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
